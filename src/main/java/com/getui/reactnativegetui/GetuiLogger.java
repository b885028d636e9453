package com.getui.reactnativegetui;

import android.util.Log;

/**
 * Log of the push module.
 */
public class GetuiLogger {

    private static final String TAG = "GetuiLogger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
