/*
 * Reports whether the device's keyguard (lock screen) is currently showing, by asking the system
 * KeyguardManager service.
 */
package com.rallevel.achd.websocket.part;

import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardManagerUtils {
    // log tag
    private static String sTag = "bright";

    public static boolean isKeyguardLocked(final Context pContext) {
        KeyguardManager keyguardManager = (KeyguardManager) pContext.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }
}
