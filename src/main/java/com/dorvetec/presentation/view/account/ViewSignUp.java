package com.dorvetec.presentation.view.account;

import com.dorvetec.presentation.view.ViewFragmentBase;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The sign-up steps.
 */
public interface ViewSignUp extends ViewFragmentBase {

    /** The account could not be created or signed in; message is the reason. */
    @AddToEndSingle
    void showSignUpError(String message);

    /** The account exists and the user is signed in: the main screen opens. */
    @OneExecution
    void onSignedIn();
}
