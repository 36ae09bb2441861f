package com.dorvetec.presentation.view;

/**
 * The main screen's host: the side drawer it can open.
 */
public interface ViewActivityMain {

    void openDrawer();
}
