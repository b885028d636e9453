/*
 * A wheel-style options picker built from an inflated layout. The constructor inflates the layout
 * into this view, then init finds the title, the submit and cancel buttons and the wheel
 * container, and builds a WheelOptions over that container. Items arrive later through setData,
 * which hands the whole list to the wheel. Button clicks reach onClick, which reports them to the
 * analytics helper.
 */
package com.rallevel.achd.react.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.achd.R;
import com.rallevel.wulib.widget.timepicker.listener.OnOptionsSelectChangeListener;
import com.rallevel.wulib.widget.timepicker.view.WheelOptions;

import java.util.ArrayList;

public class RNOptionsPickerView<T> extends RelativeLayout implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    /**
     * context must be set before init runs, because init reads the button labels from its
     * resources.
     */
    private Context context;
    private WheelOptions<T> wheelOptions;
    private RelativeLayout mRelativeLayout;

    public RNOptionsPickerView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children here, which is why init
        // can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.pickerview_options_city, this);
        this.context = context;
        init();
    }

    private void init() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        RelativeLayout rv_topbar = findViewById(R.id.rv_topbar);
        TextView btnSubmit = findViewById(R.id.btnSubmit);
        TextView btnCancel = findViewById(R.id.btnCancel);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSubmit.setText(context.getResources().getString(R.string.pickerview_submit));
        btnCancel.setText(context.getResources().getString(R.string.pickerview_cancel));
        tvTitle.setText("请选择");

        LinearLayout optionspicker = findViewById(R.id.optionspicker);
        wheelOptions = new WheelOptions<>(optionspicker, false);

        //联动监听
        wheelOptions.setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(ArrayList<Object> array) {
        // Unchecked cast: the elements keep whatever types the caller put in the list, and T is
        // not checked here.
        wheelOptions.setPicker((ArrayList<T>) array);
    }
}
