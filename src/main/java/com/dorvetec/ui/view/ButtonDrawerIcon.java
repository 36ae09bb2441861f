/*
 * Builds a bottom-bar tab in code: a frame holding the icon with a counter badge pinned to its top
 * end corner, above a one-line label. The icon and label come from the android:src and
 * android:text resource attributes. The label id is kept so changeLanguage can reload its text
 * later. setSelected and the constructor both go through applyState, which tints icon and label
 * together and dims the whole tab when unselected.
 */
package com.dorvetec.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.dorvetec.R;

/**
 * A tab of the bottom bar: the icon and label given as android:src and android:text, a counter
 * badge, and a highlight while selected.
 */
public class ButtonDrawerIcon extends LinearLayout {

    /**
     * Namespace used to read the standard android attributes from the AttributeSet.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final ImageView ivIcon;
    private final TextView tvLabel;
    private final TextView tvCounter;
    private final int labelRes;

    public ButtonDrawerIcon(Context context) {
        this(context, null);
    }

    public ButtonDrawerIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        // getAttributeResourceValue gives the default 0 when the attribute is absent or not a
        // resource reference, and 0 then means no icon or no label.
        int iconRes = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        labelRes = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        // The icon is drawn as a square of this dimension.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.icon_size);

        FrameLayout iconFrame = new FrameLayout(context);
        ivIcon = new ImageView(context);
        if (iconRes != 0)
            ivIcon.setImageResource(iconRes);
        iconFrame.addView(ivIcon, new FrameLayout.LayoutParams(iconSize, iconSize));

        tvCounter = new TextView(context);
        tvCounter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        tvCounter.setTextColor(ContextCompat.getColor(context, R.color.primary_offset));
        tvCounter.setBackgroundResource(R.drawable.bkg_badge);
        tvCounter.setGravity(Gravity.CENTER);
        tvCounter.setVisibility(GONE);
        // TOP | END pins the badge to the frame's top end corner, overlapping the icon.
        iconFrame.addView(tvCounter, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvLabel = new TextView(context);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tvLabel.setGravity(Gravity.CENTER);
        tvLabel.setMaxLines(1);
        addView(tvLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Label text is set first, then applyState gives it the colour for the current selection.
        changeLanguage();
        applyState();
    }

    /** Shows the label again from its resource, in the language now set. */
    public void changeLanguage() {
        // With no android:text the label stays empty.
        if (labelRes != 0)
            tvLabel.setText(getContext().getResources().getString(labelRes));
    }

    /** show false hides the badge; otherwise it shows count. */
    public void setCounter(boolean show, int count) {
        // The text is set even when hiding, so the badge keeps the last count given.
        tvCounter.setText(String.valueOf(count));
        tvCounter.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applyState();
    }

    private void applyState() {
        // Returns early when called before the constructor has assigned ivIcon.
        if (ivIcon == null)
            return;
        // Selected tabs use primary_offset at full opacity; others use tertiary_offset and the
        // whole tab drops to 0.8 alpha.
        int color = ContextCompat.getColor(getContext(), isSelected() ? R.color.primary_offset : R.color.tertiary_offset);
        ImageViewCompat.setImageTintList(ivIcon, ColorStateList.valueOf(color));
        tvLabel.setTextColor(color);
        setAlpha(isSelected() ? 1f : 0.8f);
    }
}
