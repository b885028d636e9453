/*
 * Stand-in for XXPermissions (com.hjq.permissions, served only on JitPack): a builder that asks
 * for runtime permissions through an activity and reports the outcome to an OnPermissionCallback.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /** Adds permissions to ask for; a Permission.Group array can be passed as it is. */
    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Reports at once when everything is already granted; otherwise hands the request to the
     * interceptor (or the default one, which asks the system).
     */
    public void request(OnPermissionCallback callback) {
        List<String> all = Collections.unmodifiableList(new ArrayList<>(permissions));
        if (isGranted(activity, all)) {
            callback.onGranted(all, true);
            return;
        }
        IPermissionInterceptor target = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        target.launchPermissionRequest(activity, all, callback);
    }

    private static boolean isGranted(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
