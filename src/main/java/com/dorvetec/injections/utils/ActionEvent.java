package com.dorvetec.injections.utils;

/**
 * EventBus event for a toolbar action (brag, export) of the current screen; the value says which
 * item it concerns, or null for the screen as a whole.
 */
public class ActionEvent {

    private final Object value;

    public ActionEvent(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
