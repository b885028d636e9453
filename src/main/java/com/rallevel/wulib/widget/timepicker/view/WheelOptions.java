package com.rallevel.wulib.widget.timepicker.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.rallevel.wulib.widget.timepicker.listener.OnOptionsSelectChangeListener;

import java.util.List;
import java.util.Map;

/**
 * One wheel (a NumberPicker) inside the given container. A map item shows its "name", anything else
 * its toString(). Only one level is used by the app, so linkage has nothing to link.
 */
public class WheelOptions<T> {
    private final NumberPicker wheel;
    private OnOptionsSelectChangeListener changeListener;

    public WheelOptions(LinearLayout container, boolean linkage) {
        wheel = newWheel(container);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (changeListener != null) {
                changeListener.onOptionsSelectChanged(newVal, 0, 0);
            }
        });
    }

    public void setPicker(List<T> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = String.valueOf(item instanceof Map ? ((Map<?, ?>) item).get("name") : item);
        }
        fill(wheel, texts, 0);
    }

    public void setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.changeListener = listener;
    }

    /** The selected index of each level (only the first is used). */
    public int[] getCurrentItems() {
        return new int[]{wheel.getValue(), 0, 0};
    }

    static NumberPicker newWheel(LinearLayout container) {
        NumberPicker wheel = new NumberPicker(container.getContext());
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        fill(wheel, new String[0], 0);
        return wheel;
    }

    /** Shows texts on the wheel (values 0..n-1, no wrapping) and selects index. */
    static void fill(NumberPicker wheel, String[] texts, int index) {
        if (texts.length == 0) {
            texts = new String[]{""};
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(index);
    }
}
