package com.a.a;

import com.dd.plist.NSDictionary;

/**
 * Stand-in for the dictionary node of the obfuscated property-list library; hands on to dd-plist's
 * NSDictionary.
 */
public class g extends PlistNode {

    g(NSDictionary dictionary) {
        super(dictionary);
    }

    /** The value under the key, null when missing. */
    public PlistNode a(String key) {
        return wrap(((NSDictionary) object).objectForKey(key));
    }
}
