/*
 * Exposes calling, SMS and contact-picking actions to React Native JavaScript under the name
 * ContactModule. Each bridge method needs a current activity. It asks for one runtime permission
 * through XXPermissions, with a PermissionInterceptor supplying the title and explanation, and
 * acts only in onGranted. On denial it shows a toast that tells a permanent refusal apart from an
 * ordinary one. The dual-SIM methods choose the outgoing SIM by matching a given number against
 * each call-capable account's line number. getContactInfo keeps its promise in mPromise and starts
 * a picker, and mActivityEventListener later settles and clears that promise.
 */
package com.rallevel.achd.react.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.rallevel.achd.R;
import com.rallevel.wulib.utils.CommUtil;
import com.rallevel.wulib.utils.PermissionInterceptor;
import com.rallevel.wulib.utils.ToastUtil;

import java.util.List;

/**
 * None of the bridge methods return a value; callers get a result only through a Promise argument
 * (haveSimCard, getContactInfo) or from the activity that the method starts.
 */
@SuppressWarnings("unused")
public class ContactModule extends ReactContextBaseJavaModule {

    // 各厂商用于指定拨号sim卡的Intent extra键
    public final static String[] dualSimTypes = new String[]{"subscription",
          "Subscription",
            "com.android.phone.extra.slot",
            "phone",
            "com.android.phone.DialingMode",
            "simId",
            "simnum",
            "phone_type",
            "simSlot",};

    /**
     * getContactInfo passes this code to startActivityForResult, and onActivityResult matches on
     * it to pick the contact result out of every other result sent to the same listener.
     */
    private final int REQUESTCODE_LOAD_CONTACTS = 100;
    private final int REQUESTCODE_CALL_PHONE = 101;
    private final int REQUESTCODE_SEND_SMS = 102;

    /**
     * Promise of the most recent getContactInfo call, held from the picker launch until
     * onActivityResult. Only one call can be pending at a time, and the result handler nulls the
     * field once it is settled so it is resolved or rejected at most once.
     */
    private Promise mPromise;


    public ContactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering in the constructor routes every activity result of the React context to
        // mActivityEventListener, which then filters by request code.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        // JavaScript looks this module up among the native modules by this string.
        return "ContactModule";
    }

    /**
     * 拨打给定电话
     *
     * @param phone 电话
     */
    @ReactMethod
    public void call(final String phone) {
        // With no foreground activity there is nothing to request the permission from or to start
        // the call with, so the request is dropped without any feedback.
        if (getCurrentActivity() == null) {
            return;
        }
        // The interceptor supplies the text shown with the permission request; the call itself
        // happens only in onGranted.
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.CALL_PHONE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "拨号权限";
                    }

                    @Override
                    public String getMessage() {
                        // This message is built only when the interceptor shows it, using the
                        // app_name resource of whichever activity is current at that moment.
                        return getCurrentActivity().getString(R.string.app_name) + "将在您联系客户时使用您的拨号权限，以方便您快速进行拨号通话";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // ACTION_CALL places the call at once instead of opening the dialer with
                        // the number filled in, which is why CALL_PHONE has to be granted first.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The number is appended as given, so "10086" becomes the URI tel:10086.
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        // getCurrentActivity is read again here, when the grant arrives, not when
                        // the call was requested.
                        getCurrentActivity().startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the user refused permanently, so the request cannot
                        // be shown again and the permission has to be granted in the system
                        // settings.
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予拨号权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取拨号权限失败");
                        }
                    }
                });


    }

    /**
     * 判断是否有sim卡
     */
    @ReactMethod
    public void haveSimCard(Promise promise) {
        if (getCurrentActivity() == null) {
            return;
        }
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.READ_PHONE_STATE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "手机状态权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您联系客户时使用您的手机状态权限，以判断您是否安装有sim卡";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        boolean isHasSim = false;
                        TelephonyManager tm = (TelephonyManager) getCurrentActivity().getSystemService(Context.TELEPHONY_SERVICE);
                        // getSimState(int slotIndex) exists from API 26. Only slots 0 and 1 are
                        // checked, and a card in either slot counts.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            int simState1 = tm.getSimState(0);
                            int simState2 = tm.getSimState(1);
                            //SIM_STATE_ABSENT是无卡,  SIM_STATE_UNKNOWN未知状态。true有卡
                            if ((simState1 != TelephonyManager.SIM_STATE_ABSENT && simState1 != TelephonyManager.SIM_STATE_UNKNOWN) || (simState2 != TelephonyManager.SIM_STATE_ABSENT && simState2 != TelephonyManager.SIM_STATE_UNKNOWN)) {
                                isHasSim = true;
                            }

                        } else {
                            // Before API 26 only the default SIM's state can be read.
                            int simState = tm.getSimState();
                            //SIM_STATE_ABSENT是无卡,  SIM_STATE_UNKNOWN未知状态。true有卡
                            if (simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN) {
                                isHasSim = true;
                            }

                        }
                        // Resolved here; on denial it is rejected and the user sees a toast.
                        promise.resolve(isHasSim);

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        promise.reject("暂无权限");
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予手机状态权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取手机状态权限失败");
                        }
                    }
                });

    }

    /**
     * 双卡拨号
     * 备注：拨号之前需要对sim卡状态进行判段
     */
    @ReactMethod
    public void callOut(String myPhone, String targetPhone) {
        if (getCurrentActivity() == null) {
            return;
        }
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.CALL_PHONE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "拨号权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您联系客户时使用您的拨号权限，以方便您快速进行拨号通话";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // One intent is built up across the loop, so every matching account writes
                        // its extras into it before the call is placed.
                        TelecomManager telecomManager = (TelecomManager) getCurrentActivity().getSystemService(Context.TELECOM_SERVICE);
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // getCallCapablePhoneAccounts exists from API 23 and needs the phone state
                        // permission. Below that, or without it, the call goes out on whatever SIM
                        // the system chooses.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getCurrentActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            if (telecomManager != null) {
                                // Each handle is one call-capable account. Its position i in this
                                // list is also used as the slot value and as the index into
                                // dualSimTypes.
                                List<PhoneAccountHandle> list = telecomManager.getCallCapablePhoneAccounts();
                                if (list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        PhoneAccountHandle phoneAccountHandle = list.get(i);
                                        // When the carrier does not provide a number,
                                        // getLine1Number can return null and that account is
                                        // skipped.
                                        String phoneNumber1 = telecomManager.getLine1Number(phoneAccountHandle);
                                        Log.e("手机号码", "phoneNumber1===>" + phoneNumber1);
                                        // contains lets a stored number with a country prefix
                                        // match a bare number; for example, "+8613800000000"
                                        // contains "13800000000". If several accounts match, the
                                        // later one's extras overwrite the earlier ones. If none
                                        // match, the intent has no SIM extras and the system
                                        // chooses.
                                        if (phoneNumber1 != null && phoneNumber1.contains(myPhone)){
                                            // 用号码与myPhone匹配的sim卡拨号
                                            intent.putExtra(dualSimTypes[i], i);
                                            // The platform reads this telecom extra. The
                                            // dualSimTypes key put just above is the
                                            // vendor-specific key for the same slot; for example,
                                            // the second account writes "Subscription" = 1.
                                            intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", list.get(i));
                                        }
                                    }

                                    // The call is placed whether or not any account matched.
                                    intent.setData(Uri.parse("tel:" + targetPhone));
                                    getCurrentActivity().startActivity(intent);
                                }
                            }
                        } else {
                            // No SIM selection extras are set here, so the default SIM or the
                            // system prompt decides.
                            intent.setData(Uri.parse("tel:" + targetPhone));
                            getCurrentActivity().startActivity(intent);
                        }


                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予拨号权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取拨号权限失败");
                        }
                    }
                });

    }


    /**
     * Works like callOut, but refuses to dial when the readable line numbers show that myPhone is
     * not a number on this device, and warns the user instead.
     */
    @ReactMethod
    public void vitualCall(final String myPhone, final String phone) {
        if (getCurrentActivity() == null) {
            return;
        }
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.CALL_PHONE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "拨号权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您联系客户时使用您的拨号权限，以方便您快速进行拨号通话";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        TelecomManager telecomManager = (TelecomManager) getCurrentActivity().getSystemService(Context.TELECOM_SERVICE);
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getCurrentActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            if (telecomManager != null) {
                                List<PhoneAccountHandle> list = telecomManager.getCallCapablePhoneAccounts();
                                if (list != null) {
                                    // Set to true when any account's number contains myPhone, or
                                    // when any account has no readable number, because ownership
                                    // then cannot be checked.
                                    boolean isSimPhoneToSelf = false;
                                    for (int i = 0; i < list.size(); i++) {
                                        PhoneAccountHandle phoneAccountHandle = list.get(i);
                                        String phoneNumber = telecomManager.getLine1Number(phoneAccountHandle);
                                        if (phoneNumber != null && phoneNumber.indexOf(myPhone) != -1) {
                                            isSimPhoneToSelf = true;
                                            // 用号码与myPhone匹配的sim卡拨号
                                            intent.putExtra(dualSimTypes[i], i);
                                            intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", list.get(i));
                                        }
                                        // If CommUtil.isEmpty reports an account's number as
                                        // empty, the call is allowed after a long toast, even when
                                        // another account was read and did not match.
                                        if (CommUtil.isEmpty(phoneNumber)) {
                                            //获取不到数据手动提示
                                            isSimPhoneToSelf = true;
                                            Toast.makeText(getCurrentActivity(), "系统获取手机号码失败,请确认拨打号码是否为绑定号码!", Toast.LENGTH_LONG).show();


                                        }
                                    }
                                    // Example: two SIMs read "13800000000" and "13900000000" and
                                    // myPhone is "13700000000". Neither contains it and neither is
                                    // empty, so the call is refused and the toast below is shown.
                                    if (isSimPhoneToSelf) {
                                        intent.setData(Uri.parse("tel:" + phone));
                                        getCurrentActivity().startActivity(intent);
                                    } else {
                                        Toast.makeText(getCurrentActivity(), "绑定星桥专号的手机号码不是本机号码，请在“个人中心-星桥专号管理”中修改", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            // Below API 23, or without the phone state permission, no ownership
                            // check can be made, so the call goes out directly.
                            intent.setData(Uri.parse("tel:" + phone));
                            getCurrentActivity().startActivity(intent);
                        }


                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予拨号权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取拨号权限失败");
                        }
                    }
                });

    }

    /**
     * 调用系统短信功能
     *
     * @param message 短信内容
     * @param phone   电话
     */
    @ReactMethod
    public void sendMessage(final String phone, final String message) {
        if (getCurrentActivity() == null) {
            return;
        }
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.SEND_SMS)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "发送短信权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您发送短信时使用发送短信权限，以方便您快速给客户发送信息";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to
                        // phone; this code only prepares the message and does not send it.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                        // Messaging apps read sms_body as the text to prefill.
                        intent.putExtra("sms_body", message);
                        getCurrentActivity().startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予发送短信权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取发送短信权限失败");
                        }
                    }
                });
    }


    @ReactMethod
    public void getContactInfo(final Promise promise) {
        if (getCurrentActivity() == null) {
            return;
        }
        // The promise is stored before the permission request because both the denial callback and
        // the later activity result settle it through this field.
        mPromise = promise;
        XXPermissions.with(getCurrentActivity())
                .permission(Manifest.permission.READ_CONTACTS)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "联系人权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您编辑客户时使用您的联系人权限，以方便您快速添加姓名和联系电话";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        // This contact directory type makes the picker return a content URI for a
                        // single contact row, which onActivityResult then queries.
                        intent.setType("vnd.android.cursor.dir/contact");
                        // The result arrives in mActivityEventListener, matched by
                        // REQUESTCODE_LOAD_CONTACTS, not in this method.
                        getCurrentActivity().startActivityForResult(intent, REQUESTCODE_LOAD_CONTACTS);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        mPromise.reject("暂无权限");
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予联系人权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取联系人权限失败");
                        }
                    }
                });
    }


    /**
     * Handles the contact picker result: it turns the picked contact URI into "name-number" and
     * settles mPromise.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            Log.d("onActivityResult", "requestCode---=" + requestCode + "---resultCode---=" + resultCode + "---data---=" + data);
            // Other request codes are ignored. A cancelled pick, or a contact without a number,
            // rejects mPromise.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_LOAD_CONTACTS) {
                if (data == null) return;
                Uri uri = data.getData();
                // managedQuery hands the cursor's lifecycle to the activity, so this cursor is not
                // closed here, unlike phoneCursor below.
                Cursor cursor = getCurrentActivity().managedQuery(uri, null, null, null, null);

                if (cursor != null) {
                    //一定要调用moveToFirst()方法，游标默认指向的是游标索引（-1的位置），这里一开始不能访问cursor的任何数据。
                    if (cursor.moveToFirst()) {
                        // HAS_PHONE_NUMBER is 1 when the contact has at least one number and 0
                        // otherwise.
                        int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // The contact id links the contact to its rows in the phone data table
                        // through Phone.CONTACT_ID.
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)); //取得联系人ID
                        // Only contacts that have at least one number get the phone query.
                        if (hasPhone > 0) {
                            //读取该联系人的电话号码
                            Cursor phoneCursor = getCurrentActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                            // Only the first number row of the contact is resolved.
                            if (phoneCursor.moveToNext()) {
                                String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                String name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                // The replacements run in order. For example, "+86 138-0000-0000"
                                // becomes "+86138-0000-0000", then "138-0000-0000", then
                                // "13800000000".
                                phone = phone.replace(" ", "").replace("+86", "").replace("-", "");
                                // The name and number are joined by a hyphen, so a contact named
                                // Sales with that number resolves to "Sales-13800000000".
                                mPromise.resolve(name + "-" + phone);
                                // Clearing the field keeps the rejection check below from also
                                // firing for this same result.
                                mPromise = null;
                            }
                            if (!phoneCursor.isClosed()) {
                                phoneCursor.close();
                            }
                        }
                    }
                }
            }
            // This runs after the success path, so it only sees a promise that path left
            // unsettled. Nulling the field afterwards makes any later result with the same code do
            // nothing.
            if (requestCode == REQUESTCODE_LOAD_CONTACTS && mPromise != null) {
                mPromise.reject("未选择联系人");
                mPromise = null;
            }
        }
    };

}
