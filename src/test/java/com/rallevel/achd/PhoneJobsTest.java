/*
 * Exercises the contact module and the common module's permission requests as JS calls them, with
 * the test playing the user and the system. A permission is first explained in an alert dialog.
 * Confirming it starts a system request with request code 1025, which answer inspects and
 * completes by calling onRequestPermissionsResult on the fragment tagged "XXPermissions". Other
 * tests grant permissions directly, register phone accounts, set SIM states or serve contacts from
 * the Contacts provider. They then check the intents started, the toasts shown or the JsPromise
 * settled. Every test begins on the React screen that open starts.
 */
package com.rallevel.achd;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.*;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.Arguments;
import com.rallevel.achd.react.module.ContactModule;
import com.rallevel.achd.react.module.WUCommonModule;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** J37–J43: calls, SIM checks, SMS, contacts and permissions (explained first, then asked of the system). */
public class PhoneJobsTest extends AppTest {
    private RNActivity rn;
    private ContactModule contacts;

    @Before
    public void open() {
        rn = startApp();
        contacts = module(ContactModule.class);
        // Drains results recorded while the screen was starting, so the first request a test sees
        // is one it caused.
        while (shadowOf(rn).getNextStartedActivityForResult() != null) {
            // the splash's start of this screen
        }
    }

    /** Confirms the explanation with this title, then gives the system's answer to the request it makes. */
    private void answer(String title, boolean granted, boolean rationale) {
        // The latest alert dialog must be the explanation with this title.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm click queued, so the system's permission request is recorded
        // before it is read.
        idle(0);
        IntentForResult request = shadowOf(rn).getNextStartedActivityForResult();
        assertEquals(1025, request.requestCode);
        // The permissions asked for come from the request intent's extra; all are answered the
        // same way, either granted or denied.
        String[] asked = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // rationale decides how a denial reads: with rationale true the plain failure toast
            // follows, with false the permanent-refusal toast does, as
            // refusedCallToastsWhyAndDialsNothing shows.
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(asked[i], rationale);
        }
        if (granted) {
            // Granting in the shadow as well makes later permission checks see the permission as
            // held.
            shadowOf(app()).grantPermissions(asked);
        }
        // Clears the recorded request so started() sees only what the result leads to, such as the
        // call intent.
        shadowOf(app()).clearNextStartedActivities();
        // Hands the answer straight to the permission fragment, as the system would after its
        // dialog.
        rn.getFragmentManager().findFragmentByTag("XXPermissions").onRequestPermissionsResult(1025, asked, results);
    }

    private static void grant(String permission) {
        shadowOf(app()).grantPermissions(permission);
    }

    private static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private PhoneAccountHandle account(String id, String number) {
        TelecomManager telecom = rn.getSystemService(TelecomManager.class);
        // A handle on a component of this app with the given id; a null number stands for a line
        // number the system cannot read.
        PhoneAccountHandle handle = new PhoneAccountHandle(new ComponentName(rn, RNActivity.class), id);
        telecom.registerPhoneAccount(PhoneAccount.builder(handle, id)
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
        // The account must be enabled and carry its line number before callOut or vitualCall can
        // match it.
        shadowOf(telecom).enablePhoneAccount(handle, true);
        shadowOf(telecom).setLine1Number(handle, number);
        return handle;
    }

    @Test
    public void callExplainsThenDials() {
        contacts.call("10086");
        // The explanation's message names the same permission as its title.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("拨号权限"));
        answer("拨号权限", true, false);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void refusedCallToastsWhyAndDialsNothing() {
        contacts.call("10086");
        // Refusing the explanation shows the failure toast and makes no system request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("获取拨号权限失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rn).getNextStartedActivityForResult());
        contacts.call("10086");
        // A denial while rationale can still be shown gives the plain failure toast.
        answer("拨号权限", false, true);
        assertEquals("获取拨号权限失败", ShadowToast.getTextOfLatestToast());
        contacts.call("10086");
        // A denial without rationale counts as permanent and gives the toast that asks for the
        // permission to be granted by hand.
        answer("拨号权限", false, false);
        assertEquals("被永久拒绝授权，请手动授予拨号权限", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void haveSimCardLooksAtBothSlots() {
        JsPromise refused = new JsPromise();
        // Without the phone-state permission, the promise rejects after the denial.
        contacts.haveSimCard(refused);
        answer("手机状态权限", false, true);
        assertEquals("暂无权限", refused.rejection);
        grant(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = rn.getSystemService(TelephonyManager.class);
        // Slot 0 absent and slot 1 ready resolves true; once both slots are absent it resolves
        // false.
        shadowOf(telephony).setSimState(0, SIM_STATE_ABSENT);
        shadowOf(telephony).setSimState(1, SIM_STATE_READY);
        JsPromise one = new JsPromise();
        contacts.haveSimCard(one);
        assertEquals(true, one.value);
        shadowOf(telephony).setSimState(1, SIM_STATE_ABSENT);
        JsPromise none = new JsPromise();
        contacts.haveSimCard(none);
        assertEquals(false, none.value);
    }

    @Test
    public void callOutUsesTheAccountWithMyNumber() {
        grant(Manifest.permission.CALL_PHONE);
        account("sim1", "+8613900000000");
        PhoneAccountHandle mine = account("sim2", "+8613800000000");
        TelecomManager telecom = rn.getSystemService(TelecomManager.class);
        // Without phone-state access in the telecom shadow, callOut calls with no phone account
        // extra.
        shadowOf(telecom).setReadPhoneStatePermission(false);
        contacts.callOut("13800000000", "10010");
        Intent plain = started();
        assertEquals("tel:10010", plain.getDataString());
        assertFalse(plain.hasExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        shadowOf(telecom).setReadPhoneStatePermission(true);
        grant(Manifest.permission.READ_PHONE_STATE);
        // With access, the call carries the handle of sim2, whose line number is +86 followed by
        // the given number. The extra named dualSimTypes[1] holds 1, and dualSimTypes[0] is not
        // set.
        contacts.callOut("13800000000", "10010");
        Intent call = started();
        assertEquals("tel:10010", call.getDataString());
        assertEquals(mine, call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        assertEquals(1, call.getIntExtra(ContactModule.dualSimTypes[1], -1));
        assertFalse(call.hasExtra(ContactModule.dualSimTypes[0]));
    }

    @Test
    public void vitualCallNeedsMyNumberOrAnUnreadableOne() {
        grant(Manifest.permission.CALL_PHONE);
        grant(Manifest.permission.READ_PHONE_STATE);
        account("sim1", "+8613900000000");
        // The only account has a different number, so a toast is shown and no call starts.
        contacts.vitualCall("13800000000", "10010");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("绑定星桥专号的手机号码不是本机号码"));
        assertNull(started());
        // An account whose number cannot be read gets a toast asking to confirm the number, and
        // the call still goes out.
        account("sim2", null);
        contacts.vitualCall("13800000000", "10010");
        assertEquals("系统获取手机号码失败,请确认拨打号码是否为绑定号码!", ShadowToast.getTextOfLatestToast());
        assertEquals("tel:10010", started().getDataString());
    }

    @Test
    public void sendMessageComposesTheSms() {
        grant(Manifest.permission.SEND_SMS);
        // The composer intent carries the recipient in an smsto: URI and the text in the sms_body
        // extra.
        contacts.sendMessage("10086", "hi");
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));
    }

    /**
     * Starts the contact picker through getContactInfo, then returns the result code with a
     * contact URI ending in id; that result settles the promise.
     */
    private JsPromise pick(int resultCode, String id) {
        JsPromise promise = new JsPromise();
        contacts.getContactInfo(promise);
        IntentForResult pick = shadowOf(rn).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(rn).receiveResult(pick.intent, resultCode,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)));
        return promise;
    }

    @Test
    public void pickedContactResolvesNameAndPlainNumber() {
        // Registers Contacts under the contacts authority, so the module's queries reach it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        grant(Manifest.permission.READ_CONTACTS);
        // Contact 7's "+86 138-0000-0000" becomes 13800000000, joined to the name with a dash.
        assertEquals("Li-Na-13800000000", pick(Activity.RESULT_OK, "7").value);
    }

    @Test
    public void contactPickSettlesOnceWithTheFirstNumberOrRejects() {
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        JsPromise refused = new JsPromise();
        contacts.getContactInfo(refused);
        answer("联系人权限", false, true);
        assertEquals("暂无权限", refused.rejection);
        grant(Manifest.permission.READ_CONTACTS);
        // Contact 8 has two numbers; only the first, "139 0000 0000" with its spaces removed, is
        // used.
        assertEquals("Wang-13900000000", pick(Activity.RESULT_OK, "8").value);
        // A cancelled pick rejects, and so does a contact without a phone number, with the same
        // message.
        assertEquals("未选择联系人", pick(Activity.RESULT_CANCELED, "7").rejection);
        assertEquals("未选择联系人", pick(Activity.RESULT_OK, "9").rejection);
    }

    /** The contacts a user picks from: Li-Na (id 7) with one number, Wang (8) with two, Zhao (9) with none. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Paths under /contacts/ are lookups of the picked contact; any other URI is answered
            // as the phone-number query, chosen by its selection string.
            boolean contact = uri.getPath().startsWith("/contacts/");
            MatrixCursor cursor = new MatrixCursor(contact ? new String[]{"_id", "has_phone_number"}
                    : new String[]{"data1", "display_name"});
            if (contact) {
                // has_phone_number is 0 only for id 9.
                cursor.addRow(new Object[]{uri.getLastPathSegment(), "9".equals(uri.getLastPathSegment()) ? 0 : 1});
            } else if ("contact_id = 7".equals(selection)) {
                cursor.addRow(new Object[]{"+86 138-0000-0000", "Li-Na"});
            } else if ("contact_id = 8".equals(selection)) {
                cursor.addRow(new Object[]{"139 0000 0000", "Wang"});
                cursor.addRow(new Object[]{"13700000000", "Wang"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used by these tests; the other operations return null or 0 and change
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Calls a module method with a fresh promise and plays the explanation and the system's answer
     * with rationale true. It returns the resolved value, or "reject " plus the rejection message.
     */
    private Object ask(Consumer<JsPromise> method, String title, boolean granted) {
        JsPromise promise = new JsPromise();
        method.accept(promise);
        answer(title, granted, true);
        return promise.rejection != null ? "reject " + promise.rejection : promise.value;
    }

    @Test
    public void permissionRequestsSettleJsPromises() {
        WUCommonModule common = module(WUCommonModule.class);
        // Location and storage resolve an empty string when granted and reject when denied.
        // downloadOffice asks for storage and rejects the same way. Camera resolves a boolean
        // either way.
        assertEquals("reject 暂无权限", ask(common::requestLocationPermission, "定位权限", false));
        assertEquals("", ask(common::requestLocationPermission, "定位权限", true));
        assertEquals("reject 暂无权限", ask(common::requestStoragePermission, "存储权限", false));
        assertEquals("reject 暂无权限", ask(p -> common.downloadOffice(Arguments.createMap(), p), "存储权限", false));
        assertEquals("", ask(common::requestStoragePermission, "存储权限", true));
        assertEquals(false, ask(common::requestCameraPermission, "相机权限", false));
        assertEquals(true, ask(common::requestCameraPermission, "相机权限", true));
    }
}
