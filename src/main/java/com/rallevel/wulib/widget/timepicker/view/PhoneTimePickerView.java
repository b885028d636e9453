package com.rallevel.wulib.widget.timepicker.view;

import android.content.Context;
import android.view.Gravity;

import com.rallevel.wulib.widget.timepicker.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * The phone form of the time picker: the same wheels, docked at the bottom of the screen.
 */
public class PhoneTimePickerView extends TimePickerView {

    public PhoneTimePickerView(Context context, OnTimeSelectListener listener, boolean isDialog, String title,
                               Integer submitColor, Calendar date, Calendar start, Calendar end, boolean[] type) {
        super(context, listener, isDialog, title, submitColor, date, start, end, type);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
