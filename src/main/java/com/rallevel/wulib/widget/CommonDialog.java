/*
 * Builds a message view over a row of two buttons, all in code, and shows it in a title-less
 * Dialog as soon as init runs. The held Dialog is the only state, shared by init and dismiss. Each
 * init replaces it, so dismiss only reaches the dialog from the latest init, and before any init
 * dismiss does nothing.
 */
package com.rallevel.wulib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog with "取消" and "确定" buttons. The confirm listener is responsible for
 * dismissing the dialog.
 */
public class CommonDialog {
    private Dialog dialog;

    /**
     * Builds the dialog and shows it at once.
     */
    public void init(Context context, String message, View.OnClickListener onConfirm) {
        // Padding in pixels. With density 2.75, 20 dp gives (int)(55 + 0.5) = 55 px.
        int pad = dp(context, 20);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);

        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#666666"));
        cancel.setBackgroundColor(Color.WHITE);
        // Cancel closes through dismiss, which checks isShowing, so a repeated tap does nothing.
        cancel.setOnClickListener(v -> dismiss());

        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setTextColor(Color.parseColor("#1976D2"));
        confirm.setBackgroundColor(Color.WHITE);
        // No dismiss is chained here, unlike cancel, so the dialog stays open unless onConfirm
        // closes it.
        confirm.setOnClickListener(onConfirm);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 on both buttons splits the row into equal halves, each 48 dp
        // tall.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp(context, 48), 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(messageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.show();
    }

    public void dismiss() {
        // A null field (before the first init) and a dialog that is no longer showing both make
        // this a no-op.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static int dp(Context context, int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 15 dp
        // at density 1.5 is 22.5 + 0.5, which gives 23 rather than 22.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
