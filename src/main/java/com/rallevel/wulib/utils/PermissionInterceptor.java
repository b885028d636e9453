/*
 * Hooks into the XXPermissions request flow and shows an explanation dialog before the system
 * permission prompt. Subclasses give only the title and message. The dialog decides whether the
 * request goes ahead.
 */
package com.rallevel.wulib.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;

import java.util.List;

/**
 * 申请权限前先弹框说明用途（getTitle / getMessage）：确定后才发起系统申请，取消则视为拒绝
 */
public abstract class PermissionInterceptor implements IPermissionInterceptor {

    public abstract String getTitle();

    public abstract String getMessage();

    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions,
                                        OnPermissionCallback callback) {
        // Posted to the UI thread because an AlertDialog must be built and shown there;
        // setCancelable(false) forces the user to pick a button.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(getTitle())
                .setMessage(getMessage())
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) ->
                        PermissionFragment.launch(activity, allPermissions, callback))
                .setNegativeButton("取消", (dialog, which) ->
                        callback.onDenied(allPermissions, false))
                .show());
    }
}
