/*
 * Puts one WheelOptions into the base layout's optionsPicker container. setPicker passes the items
 * through, and submit sends the wheel's current index.
 */
package com.rallevel.wulib.widget.timepicker.view;

import android.content.Context;
import android.view.View;

import com.rallevel.wulib.widget.timepicker.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * A one-wheel picker; submit reports the wheel's index.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final WheelOptions<T> wheelOptions;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean isDialog,
                             String title, Integer submitColor) {
        super(context, isDialog, title, submitColor);
        this.listener = listener;
        wheelOptions = new WheelOptions<>(optionsPicker, false);
    }

    public void setPicker(List<T> items) {
        wheelOptions.setPicker(items);
    }

    @Override
    protected void onSubmit(View submitView) {
        // Runs before the base class dismisses the picker.
        listener.onOptionsSelect(wheelOptions.getCurrentItems()[0], 0, 0, submitView);
    }
}
