/*
 * Inflates the picker layout and wires its top bar: submit calls the subclass's onSubmit and then
 * dismiss, while cancel only dismisses. show either wraps rootView in a lazily built Dialog or
 * adds it over the activity's content view, as chosen at construction, and dismiss undoes
 * whichever was used. Subclasses add their wheels to optionsPicker and may override getGravity for
 * placement.
 */
package com.rallevel.wulib.widget.timepicker.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.wulib.R;

/**
 * Common part of the pickers: the top bar (cancel, title, submit) above a container for the wheels,
 * shown in a Dialog or laid over the bottom of the activity's content.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout rootView;
    protected final LinearLayout optionsPicker;
    private final boolean isDialog;
    private Dialog dialog;

    protected BasePickerView(Context context, boolean isDialog, String title, Integer submitColor) {
        this.context = context;
        this.isDialog = isDialog;
        // Inflated without a parent, so show can later attach rootView to either a Dialog or the
        // content frame.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pickerview_options_city, null);
        optionsPicker = rootView.findViewById(R.id.optionspicker);
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        TextView btnSubmit = rootView.findViewById(R.id.btnSubmit);
        TextView btnCancel = rootView.findViewById(R.id.btnCancel);
        btnSubmit.setText(R.string.pickerview_submit);
        btnCancel.setText(R.string.pickerview_cancel);
        if (title != null) {
            tvTitle.setText(title);
        }
        if (submitColor != null) {
            btnSubmit.setTextColor(submitColor);
        }
        // onSubmit runs before dismiss, so subclasses read the wheels while the view is still
        // attached. If onSubmit throws, the picker stays open.
        btnSubmit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        btnCancel.setOnClickListener(v -> dismiss());
    }

    /** Reads the wheels and reports the selection to the listener. */
    protected abstract void onSubmit(View submitView);

    /** Where the picker sits on screen. */
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public void show() {
        if (isDialog) {
            if (dialog == null) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(rootView);
                Window window = dialog.getWindow();
                // The window spans the full width and wraps its height, placed at the gravity the
                // subclass picks.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(getGravity());
            }
            dialog.show();
        } else if (rootView.getParent() == null) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, getGravity()));
        }
    }

    public void dismiss() {
        // In dialog mode the Dialog is only dismissed, not dropped, so later show calls reuse it.
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
