/*
 * Checks app start-up: the MainActivity splash handing over to RNActivity, push payloads held
 * until JS reports ready and then emitted to JS once, relaunch and offline handling, the
 * notifications prompt, SDK setup and the report of a failed download. Push taps arrive as JSON in
 * a GeTuiJsonBean extra, and the pending payload rides on RNActivity's OPEN_CONTENT extra until it
 * is sent. Timing is checked by idling in steps, such as 499 ms and then 1 ms, to pin the 500 ms
 * delays. A Umeng shadow keeps analytics events in a static list for the download test to read.
 */
package com.rallevel.achd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.blankj.utilcode.util.Utils;
import com.facebook.react.bridge.ReadableMap;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;
import com.rallevel.achd.react.module.WUCommonModule;
import com.rallevel.achd.websocket.WsService;
import com.rallevel.wulib.rxjava.RxBusUtils;
import com.rallevel.wulib.rxjava.event.DownloadFailedEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** J2–J9: the splash, the React screen, push taps, network, notifications, SDK setup, download failure report. */
@Config(shadows = StartJobsTest.Umeng.class, instrumentedPackages = "com.umeng")
public class StartJobsTest extends AppTest {
    /**
     * The event name under which a tapped push is emitted to JS.
     */
    private static final String CLICK = "clickRemoteNotification";

    /** Keeps Umeng's events: the SDK shows nothing a test can see. */
    @Implements(MobclickAgent.class)
    public static class Umeng {
        /**
         * Static and never cleared, so it grows across tests and is read from its last entry; each
         * entry is {id, attributes}.
         */
        static final List<Object[]> events = new ArrayList<>();

        @Implementation
        protected static void onEventObject(Context context, String id, Map<String, Object> attributes) {
            events.add(new Object[]{id, attributes});
        }
    }

    private static Intent push(String json) {
        return new Intent(app(), MainActivity.class).putExtra("GeTuiJsonBean", json);
    }

    @Test
    public void pushTapReachesJsOnceItIsReady() { // J2, J5
        // The numeric msgId 7 in the JSON is expected to come out as the string "7".
        RNActivity rn = startApp(push("{\"msgId\":7,\"title\":\"t\",\"content\":\"c\",\"type\":\"\"}"));
        assertTrue(rn.getIntent().hasExtra(RNActivity.OPEN_CONTENT));
        assertEquals(WsService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Dialog init = ShadowDialog.getLatestDialog();
        assertTrue(init.isShowing());
        // After two seconds without initRNComplete nothing is sent, so sending waits for JS to be
        // ready, not for time to pass.
        idle(2000);
        assertTrue(react().getEmittedEvents(CLICK).isEmpty());

        module(WUCommonModule.class).initRNComplete();
        // At 499 ms after ready the dialog is gone but no event has been sent, and one more
        // millisecond sends it, so the delay is 500 ms.
        idle(499);
        assertFalse(init.isShowing());
        assertTrue(react().getEmittedEvents(CLICK).isEmpty());
        idle(1);
        List<Object> sent = react().getEmittedEvents(CLICK);
        assertEquals(1, sent.size());
        Map<String, Object> event = ((ReadableMap) sent.get(0)).toHashMap();
        assertEquals("7", event.get("msgId"));
        assertEquals("t", event.get("title"));
        assertEquals("c", event.get("content"));
        // Fields missing from the JSON still appear: bizId as the string "null" and openType as
        // "-1", giving 12 keys from a 4-key payload.
        assertEquals("null", event.get("bizId"));
        assertEquals("-1", event.get("openType"));
        assertEquals(12, event.size());
        // The extra is removed once sent, which is why the second initRNComplete below finds
        // nothing to send.
        assertFalse(rn.getIntent().hasExtra(RNActivity.OPEN_CONTENT));

        module(WUCommonModule.class).initRNComplete(); // dropped: never sent twice
        idle(1000);
        assertEquals(1, react().getEmittedEvents(CLICK).size());
    }

    @Test
    public void screenClosedBeforeTheDelaySendsNothing() { // J5
        start(MainActivity.class, push("{\"msgId\":1}"));
        idle(500);
        // The splash hands over within 500 ms, and the test builds RNActivity from the intent it
        // started.
        ActivityController<RNActivity> rn = Robolectric.buildActivity(RNActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        module(WUCommonModule.class).initRNComplete();
        // The screen is destroyed before its 500 ms delay ends, so the pending send is dropped.
        rn.pause().stop().destroy();
        idle(1000);
        assertTrue(react().getEmittedEvents(CLICK).isEmpty());
    }

    @Test
    public void newPushToRunningScreenIsForwarded() { // J6
        RNActivity rn = startApp();
        module(WUCommonModule.class).initRNComplete();
        start(MainActivity.class, push("{\"msgId\":8,\"type\":\"visit\"}"));
        idle(500);
        Intent forward = shadowOf(app()).getNextStartedActivity();
        // The splash forwards the new push, and the test delivers it to the running screen through
        // onNewIntent, where the same 500 ms delay applies.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rn, forward);
        idle(499);
        assertTrue(react().getEmittedEvents(CLICK).isEmpty());
        idle(1);
        Map<String, Object> event = ((ReadableMap) react().getEmittedEvents(CLICK).get(0)).toHashMap();
        assertEquals("8", event.get("msgId"));
        assertEquals("visit", event.get("type"));
        assertFalse(rn.getIntent().hasExtra(RNActivity.OPEN_CONTENT));
    }

    @Test
    public void launcherRelaunchWhileRunningOnlyFinishes() { // J3
        MainActivity relaunch = notTaskRoot(launchIntent());
        idle(500);
        assertTrue(relaunch.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The same not-task-root state with a push intent still hands over to RNActivity.
        notTaskRoot(push("{\"msgId\":9}")); // only the launcher's own intent is dropped
        idle(500);
        assertEquals(RNActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static MainActivity notTaskRoot(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        // The flag is set before setup, so the activity sees it from onCreate on.
        shadowOf(controller.get()).setIsTaskRoot(false);
        return controller.setup().get();
    }

    @Test
    public void offlineErrorShowsNoNetworkUntilWifiReturns() { // J4
        // A null active network reads as offline.
        network(null);
        MainActivity splash = start(MainActivity.class, launchIntent());
        splash.Error("x");
        View noNet = splash.findViewById(R.id.ll_no_net);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        assertEquals("x", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // A Wi-Fi network that is disconnected keeps the no-network view, and only a connected one
        // hides it.
        assertEquals(View.VISIBLE, noNet.getVisibility());
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(View.GONE, noNet.getVisibility());

        splash.Error("");
        // The count stays at 1, so an empty message shows no toast, and with the network back the
        // splash hands over.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(RNActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // The broadcast makes the app read the network state again, and idle(0) delivers it.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    @Test
    public void notificationsOffPromptOpensTheirSettings() { // J7
        // Notifications are disabled before start so that the prompt is shown.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        startApp();
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(findText(prompt, "请在“通知”中打开通知权限，\n以方便接受消息").isShown());
        findText(prompt, "确定").performClick();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void setupAllSdkStartsThirdPartiesWithProfile() throws Exception { // J8
        RNActivity rn = startApp();
        for (String scheme : new String[]{"http", "https"}) { // the SDKs call their servers: keep it local
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        module(WUCommonModule.class).setupAllSDK();
        // Each SDK is set up with the application context.
        assertSame(app(), PushManager.getInstance().getContext());
        assertSame(app(), MobSDK.getContext());
        assertSame(app(), Utils.getApp());
        // The super properties are registered asynchronously, so the test waits for app_name
        // before reading them.
        waitFor(() -> SensorsDataAPI.sharedInstance().getSuperProperties().has("app_name"));
        JSONObject properties = SensorsDataAPI.sharedInstance().getSuperProperties();
        assertEquals("云掌柜", properties.getString("platform_name"));
        assertEquals("智慧案场APP", properties.getString("app_name"));
        assertFalse(rn.isFinishing());

        // Granting the policy through the module must mark the Mob SDK as granted.
        module(WUCommonModule.class).submitPolicyGrant();
        assertTrue(MobSDK.isPolicyGranted());
    }

    @Test
    public void failedDownloadIsReportedToAnalytics() { // J9
        // As on a device: the splash hands over, finishes and is destroyed before JS starts a download.
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        idle(500);
        // The splash finishes by itself after the handover; the test then destroys it as a device
        // would.
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        start(RNActivity.class, shadowOf(app()).getNextStartedActivity());
        RxBusUtils.getDefault().post(new DownloadFailedEvent("boom"));
        // The event is read right after post with no idling, so the report happens during post
        // even though the splash is gone.
        Object[] last = Umeng.events.get(Umeng.events.size() - 1);
        assertEquals("apkDownloadError", last[0]);
        assertEquals(Collections.singletonMap("error_message", "boom"), last[1]);
    }
}
