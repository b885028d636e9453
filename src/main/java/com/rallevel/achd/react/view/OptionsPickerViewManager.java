/*
 * Exposes the options picker to React Native under the name getName returns. createViewInstance
 * builds one picker per mounted component, and each "data" prop value is converted to a Java list
 * and handed to that picker.
 */
package com.rallevel.achd.react.view;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class OptionsPickerViewManager extends SimpleViewManager<RNOptionsPickerView> {

    @Override
    protected RNOptionsPickerView createViewInstance(ThemedReactContext reactContext) {
        return new RNOptionsPickerView<>(reactContext);
    }

    @ReactProp(name = "data")
    public void setData(RNOptionsPickerView view, ReadableArray data) {
        // toArrayList turns nested JS arrays into ArrayList, objects into HashMap and numbers into
        // Double, so the picker's items have those types.
        view.setData(data.toArrayList());
    }

    @Override
    public String getName() {
        return "RNOptionsPickerView";
    }
}
