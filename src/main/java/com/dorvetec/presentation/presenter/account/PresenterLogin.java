/*
 * Checks the form in a fixed order and stops at the first failure, so one field error shows at a
 * time. It then passes the trimmed address and password to AccountController and relays success or
 * failure to ViewSignIn.
 */
package com.dorvetec.presentation.presenter.account;

import android.text.TextUtils;
import android.util.Patterns;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.account.AccountController;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.account.ViewSignIn;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Signs the user in with e-mail and password. Empty or malformed fields are reported without a
 * server call; a refusal shows the server's reason.
 */
@InjectViewState
public class PresenterLogin extends BasePresenter<ViewSignIn> {

    @Inject
    AccountController accountController;

    public PresenterLogin() {
        RFApplication.component().inject(this);
    }

    public void signIn(String email, String password) {
        String address = email == null ? "" : email.trim();
        if (TextUtils.isEmpty(address)) {
            getViewState().showFieldError(R.string.login_email_required);
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            getViewState().showFieldError(R.string.login_email_invalid);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            getViewState().showFieldError(R.string.login_password_required);
            return;
        }
        getViewState().onStartAction();
        unSubscribeOnDestroy(accountController.signIn(address, password, account -> {
            getViewState().onFinishAction();
            getViewState().onSignedIn();
        }, error -> {
            getViewState().onFinishAction();
            getViewState().showSignInError(messageOf(error));
        }));
    }

    /**
     * Package-private so PresenterSignUp reuses it: a null error, or one whose message is empty,
     * yields the something_went_wrong text; otherwise the throwable's own message is returned.
     */
    static String messageOf(Throwable error) {
        String message = error == null ? null : error.getMessage();
        return TextUtils.isEmpty(message)
                ? RFApplication.getInstance().getString(R.string.something_went_wrong) : message;
    }
}
