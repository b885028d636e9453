package com.rallevel.wulib.widget.timepicker.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import com.rallevel.wulib.R;
import com.rallevel.wulib.widget.timepicker.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/time picker with a wheel for each enabled field (year, month, day, hour, minute, second).
 * The wheels only offer values inside [start, end]; fields without a wheel keep the initial date's value.
 * This is the tablet form (centred); phones get {@link PhoneTimePickerView}.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {0, 0, 1, 0, 0, 0};
    private static final int[] MAX = {0, 11, 31, 23, 59, 59};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar initial;
    private final int[] startValues = new int[6];
    private final int[] endValues = new int[6];
    private final int[] initialValues = new int[6];
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final int[] wheelMin = new int[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean isDialog, String title,
                          Integer submitColor, Calendar date, Calendar start, Calendar end, boolean[] type) {
        super(context, isDialog, title, submitColor);
        this.listener = listener;
        this.start = start;
        this.end = end;
        initial = clampToRange(date.getTimeInMillis());
        if (!(this instanceof PhoneTimePickerView)) {
            // tablet callers give the submit text a light colour, so the tablet bar is dark
            rootView.findViewById(R.id.rv_topbar).setBackgroundColor(0xFF36CBD9);
        }
        for (int i = 0; i < 6; i++) {
            startValues[i] = start.get(FIELDS[i]);
            endValues[i] = end.get(FIELDS[i]);
            initialValues[i] = initial.get(FIELDS[i]);
            if (type[i]) {
                wheels[i] = WheelOptions.newWheel(optionsPicker);
                wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> updateWheels(readWheels()));
            }
        }
        updateWheels(initialValues.clone());
    }

    /** Current field values: a wheel's value where there is one, else the initial date's. */
    private int[] readWheels() {
        int[] values = initialValues.clone();
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                values[i] = wheelMin[i] + wheels[i].getValue();
            }
        }
        return values;
    }

    /** Limits each wheel to the values allowed by the fields above it and selects the given values. */
    private void updateWheels(int[] values) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min = atStart ? startValues[i] : MIN[i];
            int max = atEnd ? endValues[i] : (i == 2 ? daysInMonth(values[0], values[1]) : MAX[i]);
            values[i] = Math.max(min, Math.min(max, values[i]));
            atStart &= values[i] == startValues[i];
            atEnd &= values[i] == endValues[i];
            if (wheels[i] != null) {
                String[] texts = new String[max - min + 1];
                for (int v = min; v <= max; v++) {
                    texts[v - min] = (i == 1 ? v + 1 : v) + UNITS[i];
                }
                wheelMin[i] = min;
                WheelOptions.fill(wheels[i], texts, values[i] - min);
            }
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private Calendar clampToRange(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Math.max(start.getTimeInMillis(), Math.min(end.getTimeInMillis(), millis)));
        return c;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onSubmit(View submitView) {
        int[] values = readWheels();
        Calendar c = (Calendar) initial.clone();
        c.set(values[0], values[1], 1, values[3], values[4], values[5]);
        c.set(Calendar.DAY_OF_MONTH, Math.min(values[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        listener.onTimeSelect(new Date(clampToRange(c.getTimeInMillis()).getTimeInMillis()), submitView);
    }
}
