package com.dorvetec.model.inner;

import androidx.annotation.StringRes;

/**
 * One order the contact list can be sorted in: its ISettingsController sort value and its label.
 */
public class SortChooser {

    private final int sort;
    @StringRes
    private final int titleResId;

    public SortChooser(int sort, @StringRes int titleResId) {
        this.sort = sort;
        this.titleResId = titleResId;
    }

    public int getSort() {
        return sort;
    }

    @StringRes
    public int getTitleResId() {
        return titleResId;
    }
}
