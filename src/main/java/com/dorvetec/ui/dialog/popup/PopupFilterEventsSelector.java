package com.dorvetec.ui.dialog.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvetec.R;

/**
 * An overlay over the events screen for choosing which filter to set: 1 country, 2 state,
 * 3 zip code and radius. It removes itself once a choice is made or the outside is tapped.
 */
@SuppressLint("ViewConstructor")
public class PopupFilterEventsSelector extends FrameLayout {

    public interface OnSelectorClick {
        void onClick(int index);
    }

    private OnSelectorClick onClick;

    public PopupFilterEventsSelector(Activity activity) {
        super(activity);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(activity).inflate(R.layout.popup_filter_events_selector, this, true);
        findViewById(R.id.tvFilterCountry).setOnClickListener(view -> choose(1));
        findViewById(R.id.tvFilterState).setOnClickListener(view -> choose(2));
        findViewById(R.id.tvFilterZip).setOnClickListener(view -> choose(3));
        setOnClickListener(view -> close());
    }

    public void setOnClick(OnSelectorClick onClick) {
        this.onClick = onClick;
    }

    private void choose(int index) {
        close();
        if (onClick != null) onClick.onClick(index);
    }

    private void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
