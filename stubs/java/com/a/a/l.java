package com.a.a;

/**
 * Stand-in for the format exception of the obfuscated property-list library: the data is not a
 * property list dd-plist can read.
 */
public class l extends Exception {

    public l(String message, Throwable cause) {
        super(message, cause);
    }
}
