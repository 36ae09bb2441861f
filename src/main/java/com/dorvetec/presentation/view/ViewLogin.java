package com.dorvetec.presentation.view;

/**
 * A login or sign-up page that shows its texts again after the language changed.
 */
public interface ViewLogin {

    void updateLang();
}
