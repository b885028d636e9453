/*
 * Sends debug and info messages to android.util.Log, under a fixed tag or one the caller gives.
 */
package com.rallevel.wulib.logger;

import android.util.Log;

public class Logger {

    private static final String TAG = "WULib";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
