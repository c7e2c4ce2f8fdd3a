/*
 * Thin static wrappers over android.util.Log at debug and error levels.
 */
package com.mellador.unionsdk.utils;

import android.util.Log;

public class AdLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
