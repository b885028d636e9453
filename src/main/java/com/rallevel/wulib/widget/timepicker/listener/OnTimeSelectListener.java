package com.rallevel.wulib.widget.timepicker.listener;

import android.view.View;

import java.util.Date;

/**
 * Submit callback of the time picker.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
