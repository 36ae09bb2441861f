package com.dorvetec.ui.fragment.interfaces;

/**
 * A screen that imports contacts when the toolbar's import button is tapped.
 */
public interface IToolImport {

    void importContact();
}
