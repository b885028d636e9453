/*
 * Called when the user declines an update that is marked as forced.
 */
package com.rallevel.wulib.versionupdate.callback;

/**
 * 强制更新时用户取消了更新
 */
public interface IForceUpdateCallback {
    void onShouldForceUpdate();
}
