/*
 * Gathers the time picker settings, fills in defaults for missing dates at build time, and picks
 * one of two view classes with CommonUtils.isPad. The setters only store values, so their order
 * doesn't matter, and build can be called again for another picker.
 */
package com.rallevel.wulib.widget.timepicker.builder;

import android.content.Context;

import com.rallevel.wulib.utils.CommonUtils;
import com.rallevel.wulib.widget.timepicker.listener.OnTimeSelectListener;
import com.rallevel.wulib.widget.timepicker.view.PhoneTimePickerView;
import com.rallevel.wulib.widget.timepicker.view.TimePickerView;

import java.util.Calendar;

/**
 * Builds the time picker: a {@link TimePickerView} on tablets, a {@link PhoneTimePickerView} elsewhere.
 * Without a range the wheels run from 1900 to the end of 2100; without a date they start at now.
 */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean isDialog;
    private String title;
    private Integer submitColor;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Defaults to the three date wheels only. Any array passed to setType must have six entries,
     * since the view indexes fields 0 to 5.
     */
    private boolean[] type = {true, true, true, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    /**
     * Leaves any end date unchanged. Without one, build uses the end of 2100.
     */
    public TimePickerBuilder setStartDate(Calendar startDate) {
        this.startDate = startDate;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** Which wheels to show: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        // Kept as passed, not copied, so later changes to the array affect pickers built
        // afterwards.
        this.type = type;
        return this;
    }

    public TimePickerView build() {
        // Calendar months are zero-based: month 0 here is January and 11 is December.
        Calendar start = startDate != null ? startDate : dayOf(1900, 0, 1, 0, 0, 0);
        Calendar end = endDate != null ? endDate : dayOf(2100, 11, 31, 23, 59, 59);
        // The view clamps this into [start, end] itself, so a date outside the range opens at the
        // nearer bound.
        Calendar initial = date != null ? date : Calendar.getInstance();
        // CommonUtils.isPad decides between the centred view and the phone subclass docked at the
        // bottom.
        if (CommonUtils.isPad(context)) {
            return new TimePickerView(context, listener, isDialog, title, submitColor, initial, start, end, type);
        }
        return new PhoneTimePickerView(context, listener, isDialog, title, submitColor, initial, start, end, type);
    }

    private static Calendar dayOf(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // clear drops the current time's fields, milliseconds included, before set, so the result
        // is exactly the given second with zero millis.
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c;
    }
}
