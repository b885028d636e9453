/*
 * Stand-in for MobSDK (com.mob, not served by any registry here): keeps the context it is
 * initialised with and the user's answer to the privacy policy.
 */
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static Context context;
    private static boolean policyGranted;

    private MobSDK() {
    }

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    /** The application context given to init(), or null before it. */
    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    /** The last answer given to submitPolicyGrantResult (false until one is given). */
    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
