package com.rallevel.wulib.net;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the installed app's versionCode from the PackageManager.
 */
public class NetUtils {

    /**
     * 已安装应用的 versionCode，取不到时为 0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks itself up, so this branch only returns 0 if the package lookup fails.
            return 0;
        }
    }
}
