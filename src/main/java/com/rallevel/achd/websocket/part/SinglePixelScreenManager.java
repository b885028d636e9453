/*
 * Keeps one shared manager that launches SinglePixelActivity and finishes whichever activity was
 * last stored with setActivity. getInstance creates the manager on its first call from the
 * application context, and later calls ignore their argument.
 */
package com.rallevel.achd.websocket.part;

import android.app.Activity;
import android.content.Context;

/**
 * 专门管理单像素Activity
 *
 */
public class SinglePixelScreenManager {
    public static SinglePixelScreenManager gDefualt = null;
    private Context mContext = null;
    private Activity mActivity;

    // 用单例来得到SinglePixelScreenManager
    public static SinglePixelScreenManager getInstance(final Context pContext) {
        if (gDefualt == null) {
            final Context vContext = pContext.getApplicationContext();
            gDefualt = new SinglePixelScreenManager(vContext);
        }
        return gDefualt;
    }

    private SinglePixelScreenManager(Context pContext) {
        super();
        mContext = pContext;
    }

    //保存当前的单像素Activity
    public void setActivity(Activity pActivity) {
        mActivity = pActivity;
    }

    //开启单像素Activity
    public void startActivity() {
        SinglePixelActivity.actionToSinglePixelActivity(mContext);
    }

    //结束单像素Activity
    public void finishActivity() {
        // Does nothing when no activity has been stored; the stored reference is kept after
        // finish.
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
