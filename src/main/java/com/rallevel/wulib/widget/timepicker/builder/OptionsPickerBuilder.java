/*
 * Collects the settings the two options pickers share and hands them, with the listener, to either
 * picker's constructor.
 */
package com.rallevel.wulib.widget.timepicker.builder;

import android.content.Context;

import com.rallevel.wulib.widget.timepicker.listener.OnOptionsSelectListener;
import com.rallevel.wulib.widget.timepicker.view.OptionsPickerView;
import com.rallevel.wulib.widget.timepicker.view.RateOptionsPickerView;

/**
 * Builds the options pickers.
 */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private boolean isDialog;
    private String title;
    /**
     * Boxed so that null can mean no colour was set, which leaves the layout's own submit colour.
     */
    private Integer submitColor;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    /**
     * Each call makes a new picker, with the element type set by the caller's assignment.
     * buildRate does the same for the rate picker.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, isDialog, title, submitColor);
    }

    public <T> RateOptionsPickerView<T> buildRate() {
        return new RateOptionsPickerView<>(context, listener, isDialog, title, submitColor);
    }
}
