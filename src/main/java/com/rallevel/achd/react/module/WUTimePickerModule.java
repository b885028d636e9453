/*
 * Shows a date picker for JavaScript and resolves the promise with the picked moment as a
 * millisecond string. open parses the incoming timestamp and limits the choice to the range from
 * the epoch up to now. It then builds the picker with TimePickerBuilder, set up differently on
 * tablets and phones; the phone version keeps a cast PhoneTimePickerView and sets a submit colour.
 * The promise is resolved only from the selection callback, so it stays pending if no date is
 * picked.
 */
package com.rallevel.achd.react.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.utils.CommonUtils;
import com.rallevel.wulib.widget.timepicker.builder.TimePickerBuilder;
import com.rallevel.wulib.widget.timepicker.view.PhoneTimePickerView;

import java.util.Calendar;
import java.util.Date;

public class WUTimePickerModule extends ReactContextBaseJavaModule {

    public WUTimePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void open(String timeStampString, Promise promise) {
        if (CommonUtils.isPad(GlobeContext.get().getApplicationContext())) {
            Calendar selectedDate = Calendar.getInstance();
            // timeStampString must be decimal milliseconds since the epoch. Long.parseLong throws
            // NumberFormatException for anything else, including null, before any picker is shown.
            selectedDate.setTime(new Date(Long.parseLong(timeStampString)));
            Calendar startDate = Calendar.getInstance();
            // Date(0) is the epoch and the earliest selectable date. The upper bound,
            // Calendar.getInstance(), is taken when the picker is built, so future moments cannot
            // be chosen.
            startDate.setTime(new Date(0));
            new TimePickerBuilder(getCurrentActivity(), (date, v) -> {
                WritableMap map = Arguments.createMap();
                // date.getTime() gives milliseconds since the epoch, sent back as a string, the
                // same format JavaScript passed in.
                map.putString("time", String.valueOf(date.getTime()));
                promise.resolve(map);
            }).isDialog(true)
                    .setDate(selectedDate)
                    .setRangDate(startDate, Calendar.getInstance()).build().show();
        } else {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(new Date(Long.parseLong(timeStampString)));
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(new Date(0));
            //选择时间
            PhoneTimePickerView phonePicker = (PhoneTimePickerView) new TimePickerBuilder(getCurrentActivity(), (date, v) -> {
                WritableMap map = Arguments.createMap();
                map.putString("time", String.valueOf(date.getTime()));
                promise.resolve(map);
            }).isDialog(true)
                    .setDate(selectedDate)
                    .setSubmitColor(0xFF36CBD9)
                    .setRangDate(startDate, Calendar.getInstance())
                    .build();
            phonePicker.show();
        }
    }

    @Override
    public String getName() {
        return "WUTimePickerModule";
    }
}
