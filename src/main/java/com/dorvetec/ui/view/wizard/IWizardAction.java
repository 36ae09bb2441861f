package com.dorvetec.ui.view.wizard;

/**
 * Runs when the user closes a wizard step.
 */
public interface IWizardAction {
    void onAction();
}
