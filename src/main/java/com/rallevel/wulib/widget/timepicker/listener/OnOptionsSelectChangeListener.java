package com.rallevel.wulib.widget.timepicker.listener;

/**
 * Fired when a wheel's value is changed by the user.
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
