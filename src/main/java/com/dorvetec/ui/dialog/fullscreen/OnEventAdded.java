package com.dorvetec.ui.dialog.fullscreen;

/**
 * Told by CreateNewEvent when an event was saved.
 */
public interface OnEventAdded {

    void onEventAdded();

    void onEventEdit();
}
