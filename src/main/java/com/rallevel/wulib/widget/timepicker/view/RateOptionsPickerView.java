/*
 * Extends the base picker with a tab row and a custom-rate field. Both lists are kept, and
 * showList loads one of them into the single wheel, records which one in isLPR and recolours the
 * tabs. setPicker stores the lists and starts on the ordinary one. On submit, the typed text is
 * parsed first; only when that fails is the wheel index reported. Either way the current isLPR
 * goes along.
 */
package com.rallevel.wulib.widget.timepicker.view;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.wulib.widget.timepicker.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * A rate picker: two tabs switch the wheel between the ordinary rates and the LPR rates, and a
 * field below takes a custom rate (in %), which wins over the wheel when filled in.
 */
public class RateOptionsPickerView<T> extends BasePickerView {
    private static final int COLOR_SELECTED = 0xFF36CBD9;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final OnOptionsSelectListener listener;
    private final WheelOptions<T> wheelOptions;
    private final TextView tabRates;
    private final TextView tabLpr;
    private final EditText etRate;
    private List<T> rates;
    private List<T> lprRates;
    /**
     * Stays false until the LPR tab is tapped, and each setPicker call sets it back to false.
     */
    private boolean isLPR;

    public RateOptionsPickerView(Context context, OnOptionsSelectListener listener, boolean isDialog,
                                 String title, Integer submitColor) {
        super(context, isDialog, title, submitColor);
        this.listener = listener;

        LinearLayout tabs = new LinearLayout(context);
        tabRates = newTab(tabs, "基准利率");
        tabLpr = newTab(tabs, "LPR利率");
        tabRates.setOnClickListener(v -> showList(false));
        tabLpr.setOnClickListener(v -> showList(true));
        // Index 1 places the tabs right after the layout's first child instead of at the end.
        rootView.addView(tabs, 1);

        wheelOptions = new WheelOptions<>(optionsPicker, false);

        etRate = new EditText(context);
        etRate.setHint("自定义利率(%)");
        // Limits the keyboard to digits and a decimal point. No sign flag is set.
        etRate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        rootView.addView(etRate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPicker(List<T> rates, List<T> lprRates) {
        this.rates = rates;
        this.lprRates = lprRates;
        showList(false);
    }

    private void showList(boolean lpr) {
        isLPR = lpr;
        // The wheel holds only one list at a time, so switching tabs replaces its items, and the
        // index reported later refers to this list.
        wheelOptions.setPicker(lpr ? lprRates : rates);
        tabRates.setTextColor(lpr ? COLOR_NORMAL : COLOR_SELECTED);
        tabLpr.setTextColor(lpr ? COLOR_SELECTED : COLOR_NORMAL);
    }

    private TextView newTab(LinearLayout tabs, String text) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tab.setPadding(0, padding, 0, padding);
        tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    @Override
    protected void onSubmit(View submitView) {
        Double rate = null;
        try {
            // Typed text such as 3.85 is reported as 3.85, not divided by 100. An empty field
            // throws here and falls through to the wheel.
            rate = Double.valueOf(etRate.getText().toString().trim());
        } catch (NumberFormatException e) {
            // empty or not a number: the wheel's choice counts
        }
        if (rate != null) {
            listener.onRateOptionsSelect(rate, submitView, isLPR);
        } else {
            // The index points into whichever list isLPR says is shown.
            listener.onRateOptionsSelect(wheelOptions.getCurrentItems()[0], isLPR);
        }
    }
}
