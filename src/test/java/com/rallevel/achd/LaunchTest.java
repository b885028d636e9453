/*
 * Checks a cold start made the way a launcher makes it. The manifest's launch intent opens the
 * splash screen, which starts the React screen and finishes once 500 ms pass on the looper clock.
 * The test then checks that the React context sees that screen as its current activity and has
 * each listed native module. texts and collect walk each window's view tree and print its visible
 * text, so a run also shows what the user sees on each screen.
 */
package com.rallevel.achd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.NativeModule;
import com.rallevel.achd.react.module.*;

import org.junit.Test;

import java.util.Arrays;

/** J1, and the README's start command: the app launched from its manifest, printing what it shows. */
public class LaunchTest extends AppTest {

    @Test
    public void launchShowsSplashThenReactScreen() {
        Application app = app();
        assertTrue(app instanceof MainApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity splash = start(MainActivity.class, launch);
        System.out.println("MainActivity shows: " + texts(splash));
        // Nothing may start before the splash's delay has run down.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Advancing the main looper 500 ms runs the splash's delayed start; getNextStartedActivity
        // then consumes that intent.
        idle(500);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        RNActivity rn = start(RNActivity.class, next);
        ReactContext context = react();
        System.out.println("RNActivity shows: " + texts(rn) + " with React modules from "
                + WUPackage.class.getSimpleName());
        // The React screen must be the context's current activity, so modules that act on the
        // current activity reach this screen.
        assertSame(rn, context.getCurrentActivity());
        for (Class<? extends NativeModule> module : Arrays.asList(WUShareModule.class, WULoadingModule.class,
                WUFileManagerModule.class, WUAppConfModule.class, ChangeEnvMudule.class,
                WUEnviConfigurationModule.class, WULocationModule.class, WUCommonModule.class,
                WUTimePickerModule.class, WUWebSocketModule.class, WULoginModule.class, WUPageModule.class,
                WUVersionModule.class, WUJumpModule.class, ContactModule.class, WUStatisticsModule.class)) {
            // The simple name labels the assertion, so a failure says which module the context
            // lacks.
            assertNotNull(module.getSimpleName(), context.getNativeModule(module));
        }
    }

    private static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops here and none of
        // its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the output holds only real text, e.g. "[A] [B] "; texts
        // then trims the last space.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
