/*
 * Called when the user declines an update that is not forced.
 */
package com.rallevel.wulib.versionupdate.callback;

/**
 * 用户取消了（非强制的）更新
 */
public interface IGeneralUpdateCallback {
    void onCancelUpdate();
}
