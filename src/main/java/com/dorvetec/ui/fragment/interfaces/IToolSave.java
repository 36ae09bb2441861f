package com.dorvetec.ui.fragment.interfaces;

/**
 * A screen that saves its form when the toolbar's save button is tapped.
 */
public interface IToolSave {

    void handleSave();
}
