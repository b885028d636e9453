/*
 * Builds a white title bar in code: a back label pinned to the start edge and vertically centred,
 * and a single-line title text centred in the frame. FrameLayout overlaps its children rather than
 * sharing space between them, so the title stays centred in the whole bar whatever the back
 * label's width. Callers react to the back label through setOnLeftViewListener.
 */
package com.rallevel.wulib.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A title bar: a "返回" back view on the left and a centred title text.
 */
public class TitleView extends FrameLayout {
    private TextView leftView;
    private TextView titleView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 16 dp to pixels from the screen density, e.g. 16 × 2.0 = 32 px; the int cast
        // drops any fraction, so 16 × 1.33 gives 21.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.WHITE);

        leftView = new TextView(context);
        leftView.setText("返回");
        leftView.setTextColor(Color.parseColor("#333333"));
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(pad, 0, pad, 0);
        // MATCH_PARENT height with CENTER_VERTICAL gravity makes the whole bar height the label's
        // touch area, with the text centred in it.
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * The listener goes on the back label only; the title text and the rest of the bar are not
     * affected.
     */
    public void setOnLeftViewListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }
}
