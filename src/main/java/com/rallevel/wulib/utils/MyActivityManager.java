/*
 * Holds the Activity set most recently through setCurrentActivity in a single shared instance, for
 * code that has no Activity of its own.
 */
package com.rallevel.wulib.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记住当前的 Activity（弱引用，不阻止其回收）
 */
public class MyActivityManager {

    private static final MyActivityManager INSTANCE = new MyActivityManager();

    private WeakReference<Activity> currentActivity;

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        // Returns null if nothing was set yet or if the Activity has since been garbage collected.
        return currentActivity != null ? currentActivity.get() : null;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
