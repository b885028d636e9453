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

import org.robolectric.RuntimeEnvironment;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.NativeModule;
import com.rallevel.achd.react.module.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** J1, and the README's start command: the app launched from its manifest, printing what it shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsSplashThenReactScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class, launch).setup();
        System.out.println("MainActivity shows: " + texts(splash.get()));
        assertNull(shadowOf(app).peekNextStartedActivity());

        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        ActivityController<RNActivity> rn = Robolectric.buildActivity(RNActivity.class, next).setup();
        ReactContext context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext();
        System.out.println("RNActivity shows: " + texts(rn.get()) + " with React modules from "
                + WUPackage.class.getSimpleName());
        assertSame(rn.get(), context.getCurrentActivity());
        for (Class<? extends NativeModule> module : Arrays.asList(WUShareModule.class, WULoadingModule.class,
                WUFileManagerModule.class, WUAppConfModule.class, ChangeEnvMudule.class,
                WUEnviConfigurationModule.class, WULocationModule.class, WUCommonModule.class,
                WUTimePickerModule.class, WUWebSocketModule.class, WULoginModule.class, WUPageModule.class,
                WUVersionModule.class, WUJumpModule.class, ContactModule.class, WUStatisticsModule.class)) {
            assertNotNull(module.getSimpleName(), context.getNativeModule(module));
        }
    }

    private static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
