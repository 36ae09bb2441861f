/*
 * Builds in code a padded vertical block on a light grey background, with a caption over a value,
 * both centred and full width. The caption size comes from a dimension, the value is a fixed 32sp
 * in green, and setters fill the two texts while getters hand out the views for further styling.
 */
package com.dorvetec.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dorvetec.R;

/**
 * One figure of the statistics screen: a caption over its value.
 */
public class StatisticBlock extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvValue;

    public StatisticBlock(Context context) {
        this(context, null);
    }

    public StatisticBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.space);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey_background));

        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
        // COMPLEX_UNIT_PX because getDimension already returns pixels.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_normal));
        addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvValue = new TextView(context);
        tvValue.setGravity(Gravity.CENTER);
        tvValue.setTextColor(ContextCompat.getColor(context, R.color.primary_green));
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addView(tvValue, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setTitle(@StringRes int title) {
        tvTitle.setText(title);
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public TextView getValueView() {
        return tvValue;
    }
}
