/*
 * Starts the push intent service with an "action" extra plus one payload extra, the way the push
 * SDK does. It then checks the events emitted to JS under "receiveRemoteNotification", the
 * notifications posted, and the activity a tapped notification starts. Each start of the service
 * runs through create and startCommand with a rising start id. The last test hands WeChat request
 * bundles to the WeChat entry activity and checks whether it launches the app or shows a toast.
 */
package com.rallevel.achd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.facebook.react.bridge.ReadableMap;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.rallevel.achd.business.wxapi.WXEntryActivity;
import com.rallevel.achd.push.GeTuiJsonBean;
import com.rallevel.achd.push.PadPushIntentService;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** J10–J13: the push SDK's callbacks reach JS and the notification bar; WeChat opens the app. */
public class PushJobsTest extends AppTest {
    /**
     * Pre-incremented in push, so the first start uses id 1 and each later start a higher one.
     */
    private static int startId;

    /** Feeds the push service one SDK callback, as the GeTui SDK starts it. */
    private static void push(String action, String key, Serializable value) {
        Intent intent = new Intent(app(), PadPushIntentService.class).putExtra("action", action).putExtra(key, value);
        // The action selects which SDK callback the service handles, and key names the extra that
        // carries its data.
        Robolectric.buildService(PadPushIntentService.class, intent).create().startCommand(0, ++startId);
    }

    private static ReadableMap lastEvent() {
        // Takes the newest event; it throws IndexOutOfBoundsException when none was emitted.
        List<Object> events = react().getEmittedEvents("receiveRemoteNotification");
        return (ReadableMap) events.get(events.size() - 1);
    }

    private static StatusBarNotification posted(String title) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            // Matches on the notification's EXTRA_TITLE; when no active notification has that
            // title, an AssertionError naming it is thrown.
            if (title.equals(posted.getNotification().extras.getString(Notification.EXTRA_TITLE))) {
                return posted;
            }
        }
        throw new AssertionError("no notification titled " + title);
    }

    @Test
    public void clientIdReachesJs() {
        push("cid", "cid", "cid-0"); // before React runs: dropped, nothing breaks
        startApp();
        push("cid", "cid", "cid-1");
        // Only one event arrived, so the id pushed before React ran was not queued for later.
        assertEquals(1, react().getEmittedEvents("receiveRemoteNotification").size());
        assertEquals("cid", lastEvent().getString("type"));
        assertEquals("cid-1", lastEvent().getString("cid"));
    }

    @Test
    public void payloadReachesJsAndEachNotificationOpensItsOwnPayload() throws Exception {
        startApp();
        String payload = "{\"title\":\"Visit\",\"content\":\"Room 3\",\"bizId\":\"9\"}";
        push("payload", "message", transmit(payload));
        assertEquals("payload", lastEvent().getString("type"));
        assertEquals(payload, lastEvent().getString("payload"));
        // The second payload has no title, so its notification is posted under "通知".
        push("payload", "message", transmit("{\"content\":\"Room 4\",\"bizId\":\"10\"}"));

        StatusBarNotification visit = posted("Visit");
        assertEquals("Room 3", visit.getNotification().extras.getString(Notification.EXTRA_TEXT));
        // Notification ids rise by one for each posted payload, so a later notification does not
        // replace an earlier one.
        assertEquals(visit.getId() + 1, posted("通知").getId());
        // shown on Android 8+ (its channel exists) and gone once tapped
        assertEquals(app().getPackageName(), visit.getNotification().getChannelId());
        assertNotNull(((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(app().getPackageName()));
        // FLAG_AUTO_CANCEL removes the notification from the bar once tapped.
        assertTrue((visit.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // the earlier notification still opens its own payload after the later one was posted
        visit.getNotification().contentIntent.send();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent carries the parsed payload as "openContent"; bizId "9" comes from the
        // first payload, not the later one.
        assertEquals("9", ((GeTuiJsonBean) opened.getSerializableExtra("openContent")).getBizId());
    }

    @Test
    public void payloadThatIsNoJsonObjectStillPostsANotification() throws Exception {
        startApp();
        // Neither payload is a JSON object, yet each still produces an event and a notification.
        push("payload", "message", transmit("plain text"));
        push("payload", "message", transmit(""));
        assertEquals("", lastEvent().getString("payload"));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, manager.getActiveNotifications().length);
        posted("通知").getNotification().contentIntent.send();
        // A tapped notification still carries an openContent object even when the payload could
        // not be parsed.
        assertNotNull(shadowOf(app()).getNextStartedActivity().getSerializableExtra("openContent"));
    }

    private static GTTransmitMessage transmit(String payload) {
        GTTransmitMessage message = new GTTransmitMessage();
        // The SDK hands payloads over as bytes, encoded here as UTF-8.
        message.setPayload(payload.getBytes(StandardCharsets.UTF_8));
        return message;
    }

    @Test
    public void notificationArrivedClickedAndCommandResultReachJs() {
        startApp();
        // Both actions carry the same fields; only the event type differs.
        for (String action : new String[] {"arrived", "clicked"}) {
            GTNotificationMessage message = new GTNotificationMessage();
            message.setTaskId("t-" + action);
            message.setMessageId("m-" + action);
            message.setTitle("Visit");
            message.setContent("Room 3");
            push(action, "message", message);
            ReadableMap event = lastEvent();
            assertEquals(action.equals("arrived") ? "notificationArrived" : "notificationClicked",
                    event.getString("type"));
            assertEquals("t-" + action, event.getString("taskId"));
            assertEquals("m-" + action, event.getString("messageId"));
            assertEquals("Visit", event.getString("title"));
            assertEquals("Room 3", event.getString("content"));
        }
        GTCmdMessage cmd = new GTCmdMessage();
        cmd.setAction(10009);
        push("cmd", "message", cmd);
        assertEquals("cmd", lastEvent().getString("type"));
        // The numeric command action reaches JS as a string.
        assertEquals("10009", lastEvent().getString("action"));
    }

    @Test
    public void weChatMessageRequestLaunchesAppAndShowRequestToastsExtInfo() {
        Bundle get = new Bundle();
        // A GetMessageFromWX request makes the entry activity launch MainActivity.
        new GetMessageFromWX.Req().toBundle(get);
        start(WXEntryActivity.class, new Intent().putExtras(get));
        Intent launched = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launched.getComponent().getClassName());

        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "hello";
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        show.message = new WXMediaMessage(ext);
        Bundle bundle = new Bundle();
        show.toBundle(bundle);
        start(WXEntryActivity.class, new Intent().putExtras(bundle));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // A ShowMessageFromWX request shows its extInfo as a toast and starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
