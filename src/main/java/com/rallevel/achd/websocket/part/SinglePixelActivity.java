/*
 * A static helper launches this activity. It shrinks its own window to one pixel in the top-left
 * corner and registers itself with SinglePixelScreenManager, which later finishes it.
 */
package com.rallevel.achd.websocket.part;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A 1x1 px activity shown while the screen is off, so the process keeps a foreground activity.
 */
public class SinglePixelActivity extends Activity {

    public static void actionToSinglePixelActivity(Context context) {
        Intent intent = new Intent(context, SinglePixelActivity.class);
        // NEW_TASK is required because the helper may be called with a context that is not an
        // activity, such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Gravity START|TOP with x and y at 0 pins the window to the top-left corner. A width and
        // height of 1 make it a single pixel.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        // Registers with the manager so that its finishActivity can reach this instance.
        SinglePixelScreenManager.getInstance(this).setActivity(this);
    }
}
