package com.rallevel.achd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the app started from its manifest as a user starts it, JS's part played through the
 * running React context, and the screens a test started finished afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void allowMedia() {
        // Robolectric decodes no media: every data source is a 1 s clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void finishStarted() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static Intent launchIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    protected <A extends Activity> A start(Class<A> activity, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(activity, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Launches the splash with the intent, lets its 500 ms pass and starts the screen it asked for. */
    protected RNActivity startApp(Intent launch) {
        start(MainActivity.class, launch);
        idle(500);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("the splash started nothing", next);
        return start(RNActivity.class, next);
    }

    protected RNActivity startApp() {
        return startApp(launchIntent());
    }

    protected static ReactContext react() {
        return ((ReactApplication) app()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** A native module of the running React context, as JS reaches it. */
    protected static <T extends NativeModule> T module(Class<T> type) {
        return react().getNativeModule(type);
    }

    /** Advances the main looper's clock by ms, running what falls due. */
    protected static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds (for work finishing on other threads), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first visible view under root showing exactly this text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What JS receives back from a native method. */
    protected static final class JsPromise implements Promise {
        public volatile boolean settled;
        public volatile Object value;
        public volatile String rejection;

        @Override
        public void resolve(Object result) {
            value = result;
            settled = true;
        }

        @Override
        public void reject(String message) {
            rejection = message;
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            reject(message);
        }

        @Override
        public void reject(String code, Throwable throwable) {
            reject(throwable.getMessage());
        }
    }
}
