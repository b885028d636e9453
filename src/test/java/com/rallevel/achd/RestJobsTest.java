/*
 * Covers the environment switch screen, the loading dialogs, Umeng statistics, the common JS
 * calls, and the single-pixel activity shown while the screen is off. MobclickAgent.onEventObject
 * is shadowed so that each event is kept in a static field instead of being sent. The com.umeng
 * package is instrumented so Robolectric can apply that shadow. The tests drive the real screens
 * and modules and then check preferences, dialogs, toasts, titles and started intents.
 */
package com.rallevel.achd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.achd.config.ChangeConfigActivity;
import com.rallevel.achd.prefer.PreferencesHelper;
import com.rallevel.achd.react.module.ChangeEnvMudule;
import com.rallevel.achd.react.module.WUCommonModule;
import com.rallevel.achd.react.module.WULoadingModule;
import com.rallevel.achd.react.module.WUStatisticsModule;
import com.rallevel.achd.websocket.part.KeepLiveService;
import com.rallevel.achd.websocket.part.SinglePixelActivity;
import com.rallevel.wulib.bean.UserBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/** J50–J54: environment switch, loading dialogs, Umeng, common JS calls, the keep-alive pixel. */
@Config(shadows = {RestJobsTest.Umeng.class}, instrumentedPackages = "com.umeng")
public class RestJobsTest extends AppTest {

    /** Umeng sends its events away: the last one is kept here. */
    @Implements(MobclickAgent.class)
    public static class Umeng {
        /**
         * Holds the id and the attribute map of the most recent event; each new event overwrites
         * it.
         */
        static Object[] last;

        @Implementation
        protected static void onEventObject(Context context, String id, Map<String, Object> attributes) {
            last = new Object[]{id, attributes};
        }
    }

    @Test
    public void startLiveSwitchesServerAndRelaunches() { // J50
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        // A user and a token are stored before the app starts, so the switch can be seen to clear
        // them.
        prefs.setUserBean(new UserBean());
        prefs.setString("token_key", "tok");
        String old = prefs.getBaseUrl();
        startApp();
        module(ChangeEnvMudule.class).startLive(Arguments.createMap());
        ChangeConfigActivity config = start(ChangeConfigActivity.class, shadowOf(app()).getNextStartedActivity());
        EditText url = config.findViewById(R.id.edit_url);
        // The URL field starts out filled with the current base URL.
        assertEquals(old, url.getText().toString());

        // Tapping row 1 asks for confirmation, and the message names that row's server address.
        shadowOf((ListView) config.findViewById(R.id.list_view)).performItemClick(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("http://192.168.16.204:4026/"));
        // The negative button changes nothing: the base URL and the user stay, and nothing is
        // relaunched.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(old, prefs.getBaseUrl());
        assertTrue(prefs.getUserBean() != null);
        assertNull(shadowOf(app()).getNextStartedActivity());

        url.setText(" http://127.0.0.1:8080/ ");
        findText(config.getWindow().getDecorView(), "切换环境").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The spaces around the typed URL are trimmed before it is stored.
        assertEquals("http://127.0.0.1:8080/", prefs.getBaseUrl());
        assertNull(prefs.getUserBean());
        // Switching logs out: the user is cleared and the token is set to an empty string.
        assertEquals("", prefs.getString("token_key", null));
        Intent relaunch = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // The app is relaunched through its launcher MainActivity.
        assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));

        findText(config.getWindow().getDecorView(), "返回").performClick();
        assertTrue(config.isFinishing());
    }

    @Test
    public void loadingShowsAndHidesOnceAfterTheLastHide() { // J51
        startApp();
        WULoadingModule loading = module(WULoadingModule.class);
        loading.showLoading();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Three hides are sent 100 ms apart, at 0, 100 and 200 ms.
        for (int i = 0; i < 3; i++) {
            loading.hiddenLoading();
            idle(100);
        }
        // At 499 ms the dialog is still shown, 299 ms after the last hide, and 1 ms later it
        // closes. The dialog therefore closes 300 ms after the last hide, and the earlier hides do
        // not close it.
        idle(199);
        assertTrue(dialog.isShowing());
        idle(1);
        assertFalse(dialog.isShowing());

        loading.showDownLoading();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(findText(download.getWindow().getDecorView(), "0%").isShown());
        // The download dialog starts at "0%" and hides at once, with no delay.
        loading.hiddenDownLoading();
        assertFalse(download.isShowing());
    }

    @Test
    public void umengGetsManifestKeyAndEvents() { // J52
        startApp();
        WUStatisticsModule statistics = module(WUStatisticsModule.class);
        statistics.initUMeng();
        // initUMeng reads this app key and completes initialisation.
        assertEquals("umeng-key-placeholder", UMConfigure.sAppkey);
        assertTrue(UMConfigure.getInitStatus());
        WritableMap attributes = Arguments.createMap();
        attributes.putDouble("a", 1);
        statistics.onEventObject("e", attributes);
        assertEquals("e", Umeng.last[0]);
        // The numeric attribute reaches Umeng as the Double 1.0.
        assertEquals(Collections.singletonMap("a", 1.0), Umeng.last[1]);
    }

    @Test
    public void commonCallsReachTheScreen() throws Exception { // J53
        RNActivity rn = startApp();
        WUCommonModule common = module(WUCommonModule.class);
        common.toast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        common.setSensorsProperties(Arguments.createMap()); // no $title: the title stays
        assertEquals("RN容器页", rn.getTitle());
        WritableMap properties = Arguments.createMap();
        // A "$title" entry sets the activity title.
        properties.putString("$title", "Home");
        common.setSensorsProperties(properties);
        assertEquals("Home", rn.getTitle());

        File apk = new File(app().getFilesDir(), "new.apk");
        assertTrue(apk.createNewFile());
        // The install intent carries the APK MIME type and points at the given file.
        common.installApk(apk.getPath());
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("new.apk"));

        common.finish();
        assertTrue(rn.isFinishing());
        // After finish, a toast call shows nothing new.
        common.toast("late");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenOffShowsSinglePixelUntilUnlock() { // J54
        // Creating the service is enough for the screen-off broadcast below to start the pixel
        // activity.
        Robolectric.buildService(KeepLiveService.class).create();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent pixel = shadowOf(app()).getNextStartedActivity();
        assertEquals(SinglePixelActivity.class.getName(), pixel.getComponent().getClassName());
        SinglePixelActivity activity = start(SinglePixelActivity.class, pixel);
        // Unlocking, which sends ACTION_USER_PRESENT, finishes the pixel activity.
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(0);
        assertTrue(activity.isFinishing());
    }
}
