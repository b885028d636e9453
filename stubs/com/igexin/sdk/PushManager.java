/*
 * Stand-in for the GeTui push SDK's PushManager (com.igexin.sdk, not served by any registry here):
 * initialize() records the application context. No push server exists, so nothing connects;
 * messages reach the app's GTIntentService through the intents it reads.
 */
package com.igexin.sdk;

import android.content.Context;

public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The application context given to initialize(), or null before it. */
    public Context getContext() {
        return context;
    }
}
