package com.dorvetec.presentation.view.account;

import androidx.annotation.StringRes;

import com.dorvetec.presentation.view.ViewFragmentBase;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The sign-in form.
 */
public interface ViewSignIn extends ViewFragmentBase {

    /** A field is missing or wrong: message says which. */
    @AddToEndSingle
    void showFieldError(@StringRes int message);

    /** The server refused the sign-in; message is its reason. */
    @AddToEndSingle
    void showSignInError(String message);

    /** Signed in: the main screen opens. */
    @OneExecution
    void onSignedIn();
}
