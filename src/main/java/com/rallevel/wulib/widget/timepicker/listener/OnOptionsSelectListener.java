package com.rallevel.wulib.widget.timepicker.listener;

import android.view.View;

/**
 * Submit callback of the options pickers.
 */
public interface OnOptionsSelectListener {
    // OptionsPickerView: index of the selected item (only one wheel, so options2/options3 are 0)
    void onOptionsSelect(int options1, int options2, int options3, View v);

    // RateOptionsPickerView: index in the shown list, isLPR = the LPR list was shown
    void onRateOptionsSelect(int options1, boolean isLPR);

    // RateOptionsPickerView: a rate typed into the custom field
    void onRateOptionsSelect(double rate, View view, boolean isLPR);
}
