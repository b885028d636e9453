package com.rallevel.wulib.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A non-cancelable download dialog: a horizontal ProgressBar and a percent text such as "42%".
 */
public class DownLoadingDialog extends LoadingDialog {
    private ProgressBar progressBar;
    private TextView percentView;

    /**
     * Builds the dialog at 0%; it is not shown until showLoadingView().
     */
    @Override
    public void init(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);

        percentView = new TextView(activity);
        percentView.setTextColor(Color.parseColor("#333333"));
        percentView.setGravity(Gravity.CENTER);
        percentView.setText("0%");

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(progressBar, new LinearLayout.LayoutParams((int) (240 * density),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(percentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        build(activity, root);
    }

    /**
     * Shows progress out of total as a whole percent; a total of 0 or less shows 0%.
     */
    public void setProgress(int progress, int total) {
        int percent = total > 0 ? (int) (progress * 100L / total) : 0;
        percent = Math.max(0, Math.min(100, percent));
        progressBar.setProgress(percent);
        percentView.setText(percent + "%");
    }
}
