/*
 * Serves as the Moxy view of PresenterLogin. The sign-in button hides any earlier error and hands
 * both field texts to the presenter, which answers through the callbacks below. It reports field
 * errors as resource ids and server refusals as text, brackets the request with onStartAction and
 * onFinishAction, and calls onSignedIn on success. The sign-up link works only when ActivityLogin
 * hosts this page.
 */
package com.dorvetec.ui.fragment.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.presentation.presenter.account.PresenterLogin;
import com.dorvetec.presentation.view.ViewLogin;
import com.dorvetec.presentation.view.account.ViewSignIn;
import com.dorvetec.ui.activity.ActivityLogin;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.fragment.FragmentBase;

import moxy.presenter.InjectPresenter;

/**
 * Sign-in page: e-mail and password, checked by the server. A missing field or a refusal shows
 * its reason under the form; success opens the main screen. Help opens the support link.
 */
public class FragmentLogin extends FragmentBase implements ViewSignIn, ViewLogin {

    /**
     * Moxy creates and keeps this presenter and attaches this fragment as its view.
     */
    @InjectPresenter
    PresenterLogin presenterLogin;

    private TextView tvLoginTitle;
    private EditText etEmail;
    private EditText etPassword;
    private TextView tvError;
    private Button btSignIn;
    private TextView tvToSignUp;
    private TextView tvHelp;

    public static FragmentLogin newInstance() {
        return new FragmentLogin();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.Login;
    }

    @Override
    protected void initViews() {
        tvLoginTitle = rootView.findViewById(R.id.tvLoginTitle);
        etEmail = rootView.findViewById(R.id.etLoginEmail);
        etPassword = rootView.findViewById(R.id.etLoginPassword);
        tvError = rootView.findViewById(R.id.tvLoginError);
        btSignIn = rootView.findViewById(R.id.btSignIn);
        tvToSignUp = rootView.findViewById(R.id.tvToSignUp);
        tvHelp = rootView.findViewById(R.id.tvLoginHelp);
    }

    @Override
    protected void initViewsState() {
        tvError.setVisibility(View.GONE);
    }

    @Override
    protected void initViewsBehavior() {
        btSignIn.setOnClickListener(view -> {
            tvError.setVisibility(View.GONE);
            // Both texts go to the presenter as typed, with no check or trimming here.
            presenterLogin.signIn(etEmail.getText().toString(), etPassword.getText().toString());
        });
        tvToSignUp.setOnClickListener(view -> {
            // Under any other activity the sign-up link does nothing.
            if (getActivity() instanceof ActivityLogin)
                ((ActivityLogin) getActivity()).runNewAcc();
        });
        tvHelp.setOnClickListener(view -> getBaseActivity().callZenHelp(false));
    }

    @Override
    protected void initViewStyles() {
        fontHelper.applyFonts("fonts/OpenSans-Semibold.ttf", tvLoginTitle, btSignIn);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", etEmail, etPassword, tvError, tvToSignUp, tvHelp);
    }

    @Override
    public void updateLang() {
        // updateLang may come before the view exists, and then there is nothing to relabel.
        if (rootView == null)
            return;
        tvLoginTitle.setText(R.string.log_in);
        etEmail.setHint(R.string.email);
        etPassword.setHint(R.string.password);
        btSignIn.setText(R.string.log_in);
        tvToSignUp.setText(R.string.create_account);
        tvHelp.setText(R.string.drawer_help);
    }

    @Override
    public void showFieldError(int message) {
        // message is a string resource id, while showSignInError below takes ready text; both show
        // in the same place.
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSignInError(String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSignedIn() {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), ActivityMain.class);
        // NEW_TASK with CLEAR_TASK clears the task below the main screen, so back does not return
        // to sign-in. finish also ends the current activity directly.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onStartAction() {
        // The button stays disabled and the screen blocked while signing in, so a second tap
        // cannot start another request. onFinishAction undoes both.
        btSignIn.setEnabled(false);
        showPleaseWaitBlockAll(R.string.msg_signing_in);
    }

    @Override
    public void onFinishAction() {
        btSignIn.setEnabled(true);
        hidePleaseWaitBlockAll();
    }
}
