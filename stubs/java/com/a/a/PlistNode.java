package com.a.a;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

/**
 * Stand-in for the node type of the obfuscated property-list library the tarot code was built
 * with; hands on to dd-plist. {@link g} is a dictionary node and {@link d} an array node.
 */
public class PlistNode {

    final NSObject object;

    PlistNode(NSObject object) {
        this.object = object;
    }

    static PlistNode wrap(NSObject object) {
        if (object == null) {
            return null;
        }
        if (object instanceof NSDictionary) {
            return new g((NSDictionary) object);
        }
        if (object instanceof NSArray) {
            return new d((NSArray) object);
        }
        return new PlistNode(object);
    }

    /** The plain Java value: String, Integer, Boolean, Map, Object[] and so on. */
    public Object f() {
        return object.toJavaObject();
    }
}
