/*
 * Wraps a full-screen loading dialog. init builds it with a tablet or phone layout sized to the
 * screen, and show, hide and dismiss toggle it afterwards. init must run before show or hide,
 * because those two use the dialog without a null check.
 */
package com.rallevel.achd.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rallevel.achd.R;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.utils.CommonUtils;

/**
 * js块未加载完展示加载中
 * <p>
 *
 */
public class InitViewDialog {

    private Dialog mDialog;

    public void init(Context context) {
        mDialog = new Dialog(context, R.style.InitDialog);
        // The dialog is shown here and dismissed at the end of init, so it is left prepared but
        // hidden until show is called.
        mDialog.show();
        View view;
        if (CommonUtils.isPad(GlobeContext.get().getApplicationContext())) {
            view = View.inflate(context, R.layout.activity_main, null);
        } else {
            view = View.inflate(context, R.layout.activity_main_phone, null);
        }
        mDialog.setCanceledOnTouchOutside(false);
        // The back button can close it, but touches outside the window cannot.
        mDialog.setCancelable(true);

        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = CommonUtils.getScreenWidth(context);
        lp.height = CommonUtils.getScreenHeight(context);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setContentView(view);
        dialogWindow.setAttributes(lp);
        mDialog.dismiss();
    }

    public void show() {
        // Dismissing first means every show starts from a dismissed dialog, even when it is
        // already visible.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.show();
    }

    public void hide() {
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
