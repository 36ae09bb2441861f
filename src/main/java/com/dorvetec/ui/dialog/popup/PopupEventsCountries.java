package com.dorvetec.ui.dialog.popup;

import android.content.Context;

import com.dorvetec.R;
import com.dorvetec.data.entity.CountryEntity;

/**
 * Lets the user pick the country of the events filter; the chosen one is highlighted.
 */
public final class PopupEventsCountries {

    private PopupEventsCountries() {
    }

    public static PopupEventsPlaces.Builder<CountryEntity> newBuilder(Context context) {
        return new PopupEventsPlaces.Builder<>(context, R.string.events_choose_country,
                CountryEntity::getName, CountryEntity::getId);
    }
}
