/*
 * Stores app settings in key-value storage through the typed setters and getters of
 * BasePreference: the base URL, the serialized user object, the local RN bundle version and login
 * data. All access goes through one shared instance. getInstance creates it lazily from the
 * application context held by GlobeContext, and init replaces it outright with one built on the
 * given context.
 */
package com.rallevel.achd.prefer;

import android.content.Context;

import com.rallevel.wulib.bean.UserBean;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.preference.BasePreference;

public class PreferencesHelper extends BasePreference {

    /**
     * Storage keys. Changing any of them makes values saved under the old key unreadable, so reads
     * fall back to their defaults.
     */
    private static final String USER_DATA = "user_bean_key";
    private static final String TOKEN_DATA = "token_key";
    private static final String BASE_URL = "base_url_key";
    // 是否同意隐私协议
    private static final String USER_AGREE_PRIVACY = "user_agree_privacy";

    // 最新的rn包的版本号
    private static final String LOCAL_RN_VERSION = "local_rn_version_key_20241226";

    /**
     * Guarded only inside getInstance; init assigns it without that lock.
     */
    private static PreferencesHelper INSTANCE;

    public static synchronized PreferencesHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PreferencesHelper(GlobeContext.get().getApplicationContext());
        }

        return INSTANCE;
    }

    public static void init(Context context) {
        // Replaces any existing instance, so a later getInstance returns this one rather than the
        // GlobeContext-based one.
        INSTANCE = new PreferencesHelper(context);
    }

    private PreferencesHelper(Context context) {
        super(context);
    }

    public void setBaseUrl(String baseUrl) {
        setString(BASE_URL, baseUrl);
    }

    public String getBaseUrl() {
        // The literal is passed as the fallback for when no base URL has been saved.
        return getString(BASE_URL, "https://api.service.example/");
    }

    public void setUserBean(UserBean userBean) {
        setObject(USER_DATA, userBean);
    }

    public UserBean getUserBean() {
        return (UserBean) getObject(USER_DATA);
    }

    public int getLocalRnVersion() {
        // Falls back to 0 before any version is stored, so any stored version counts as newer.
        return getInt(LOCAL_RN_VERSION, 0);
    }

    public void setLocalRnVersion(int version) {
        setInt(LOCAL_RN_VERSION, version);
    }

    /**
     * Logging out stores a null user object and an empty token; TOKEN_DATA has no getter here.
     */
    public void clearLoginData() {
        setObject(USER_DATA, null);
        setString(TOKEN_DATA, "");
    }
}
