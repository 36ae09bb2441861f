/*
 * Chains two requests: IAccountService.signUp, then, only when its reply reports success,
 * AccountController.signIn with the same e-mail and password. Both are registered with
 * unSubscribeOnDestroy. The progress state begun once is ended on each of the three exits:
 * refusal, the sign-in result, or a failed request.
 */
package com.dorvetec.presentation.presenter.account;

import android.text.TextUtils;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.account.AccountController;
import com.dorvetec.data.service.iService.IAccountService;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.account.ViewSignUp;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Creates the account on the server, then signs in with it.
 */
@InjectViewState
public class PresenterSignUp extends BasePresenter<ViewSignUp> {

    @Inject
    IAccountService accountService;

    @Inject
    AccountController accountController;

    public PresenterSignUp() {
        RFApplication.component().inject(this);
    }

    /**
     * Fields go to the server exactly as given, with no local checks or trimming, unlike the
     * sign-in form.
     */
    public void createAccount(String firstName, String lastName, String email, String phone, String password) {
        getViewState().onStartAction();
        unSubscribeOnDestroy(accountService.signUp(firstName, lastName, email, phone, password, reply -> {
            if (!reply.getStatus()) {
                getViewState().onFinishAction();
                // A refusal whose error text is null or empty falls back to the sign_up_failed
                // string.
                getViewState().showSignUpError(!TextUtils.isEmpty(reply.getError()) ? reply.getError()
                        : RFApplication.getInstance().getString(R.string.sign_up_failed));
                return;
            }
            unSubscribeOnDestroy(accountController.signIn(email, password, account -> {
                getViewState().onFinishAction();
                getViewState().onSignedIn();
            }, error -> {
                getViewState().onFinishAction();
                getViewState().showSignUpError(PresenterLogin.messageOf(error));
            }));
        }, error -> {
            getViewState().onFinishAction();
            getViewState().showSignUpError(PresenterLogin.messageOf(error));
        }));
    }
}
