package com.a.a;

import com.dd.plist.NSArray;

/**
 * Stand-in for the array node of the obfuscated property-list library; hands on to dd-plist's
 * NSArray.
 */
public class d extends PlistNode {

    d(NSArray array) {
        super(array);
    }

    /** The number of values. */
    public int b() {
        return ((NSArray) object).count();
    }

    /** The value at the index. */
    public PlistNode a(int index) {
        return wrap(((NSArray) object).objectAtIndex(index));
    }
}
