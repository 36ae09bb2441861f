/*
 * One notification settings row: string resource ids for its name and description, fixed at
 * construction, and an on/off state that can change later.
 */
package com.dorvetec.model.inner;

import androidx.annotation.StringRes;

/**
 * One row of the notification settings: its on/off state, its name and its description.
 */
public class ModelSettingsNotification {

    /**
     * The only mutable field; toggling the row updates it in place through setState.
     */
    private boolean state;

    @StringRes
    private final int idName;

    @StringRes
    private final int idDescr;

    public ModelSettingsNotification(boolean state, @StringRes int idName, @StringRes int idDescr) {
        this.state = state;
        this.idName = idName;
        this.idDescr = idDescr;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    @StringRes
    public int getIdName() {
        return idName;
    }

    @StringRes
    public int getIdDescr() {
        return idDescr;
    }
}
