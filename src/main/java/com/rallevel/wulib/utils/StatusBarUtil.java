/*
 * Adjusts the status bar through Window flags and decor-view system UI flags.
 */
package com.rallevel.wulib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * 内容延伸到状态栏下，状态栏设为 color；offsetView 不为 null 时给它留出状态栏高度的顶部内边距
     */
    public static void setColorForImageViewInFragment(Activity activity, int color, View offsetView) {
        Window window = activity.getWindow();
        // Translucent status would cover the chosen color, so it is cleared and system bar
        // background drawing is enabled for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        // ORing keeps the flags already set; LAYOUT_FULLSCREEN lets content draw under the status
        // bar, which is why offsetView needs the padding below.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (offsetView != null) {
            // The top padding is replaced, not added to, so calling this twice does not double the
            // offset.
            offsetView.setPadding(offsetView.getPaddingLeft(), getStatusBarHeight(activity),
                    offsetView.getPaddingRight(), offsetView.getPaddingBottom());
        }
    }

    /**
     * 浅色状态栏（深色图标）开或关，Android 6.0 起有效
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clears just the light flag and keeps the others.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static int getStatusBarHeight(Activity activity) {
        // Reads the platform's status_bar_height dimension; 0 is returned when the resource is not
        // found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
