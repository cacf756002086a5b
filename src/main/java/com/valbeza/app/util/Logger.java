/*
 * Forwards each call unchanged to android.util.Log at debug, info or error level, so Log's own tag
 * and message rules apply.
 */
package com.valbeza.app.util;

import android.util.Log;

/**
 * Log wrapper.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        Log.d(tag, msg, throwable);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
