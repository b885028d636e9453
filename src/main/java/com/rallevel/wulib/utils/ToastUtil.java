package com.rallevel.wulib.utils;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.wulib.common.GlobeContext;

/**
 * Shows short toasts, falling back to the application context from GlobeContext.get().
 */
public class ToastUtil {

    /**
     * context 为 null 时（如页面已不在）用 Application 显示
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context != null ? context : GlobeContext.get(), msg, Toast.LENGTH_SHORT).show();
    }
}
