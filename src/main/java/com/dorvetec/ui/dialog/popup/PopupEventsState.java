package com.dorvetec.ui.dialog.popup;

import android.content.Context;

import com.dorvetec.R;
import com.dorvetec.data.entity.StateEntity;

/**
 * Lets the user pick the state of the events filter; the chosen one is highlighted.
 */
public final class PopupEventsState {

    private PopupEventsState() {
    }

    public static PopupEventsPlaces.Builder<StateEntity> newBuilder(Context context) {
        return new PopupEventsPlaces.Builder<>(context, R.string.events_choose_state,
                StateEntity::getName, StateEntity::getId);
    }
}
