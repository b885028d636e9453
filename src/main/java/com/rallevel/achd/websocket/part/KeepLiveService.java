/*
 * Connects ScreenBroadcastListener events to SinglePixelScreenManager inside onCreate, so this
 * behavior runs once the service is created. The service does not support binding.
 */
package com.rallevel.achd.websocket.part;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Shows the single-pixel activity while the screen is off and finishes it once the user unlocks.
 */
public class KeepLiveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service only works when it is started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final SinglePixelScreenManager screenManager = SinglePixelScreenManager.getInstance(this);
        ScreenBroadcastListener.init(this).registerListener(new ScreenBroadcastListener.ScreenStateListener() {
            // Turning the screen on does nothing by itself; the one-pixel activity stays until the
            // user unlocks.
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                // Starts the activity through the manager that was captured once in onCreate.
                screenManager.startActivity();
            }

            @Override
            public void onUserPresent() {
                // Unlocking finishes the activity that SinglePixelActivity registered with the
                // manager.
                screenManager.finishActivity();
            }
        });
    }
}
