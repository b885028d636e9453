package com.rallevel.wulib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A small non-cancelable dialog with a spinning ProgressBar, bound to one activity.
 */
public class LoadingDialog {
    private Activity activity;
    private Dialog dialog;

    /**
     * Builds the dialog; it is not shown until showLoadingView().
     */
    public void init(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.addView(new ProgressBar(activity));
        build(activity, root);
    }

    /**
     * Puts the content, padded on white, in a non-cancelable dialog without a title.
     */
    protected void build(Activity activity, LinearLayout content) {
        this.activity = activity;
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(pad, pad, pad, pad);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showLoadingView() {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hidLoadingView() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
