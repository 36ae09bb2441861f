/*
 * Hosts the sign-up pages in a ViewPager2 with swiping turned off, and is the SignUpFlow the pages
 * report to. Each page writes into the one shared SignUpForm and calls nextSignUpStep, and the
 * last page calls createAccount, which hands the five form fields to the Moxy-injected
 * PresenterSignUp. The outcome arrives through the ViewSignUp methods: a message goes to the error
 * line above the pager, and sign-in replaces the whole task with ActivityMain. Moving to the next
 * step and starting a new attempt both hide any earlier error.
 */
package com.dorvetec.ui.fragment.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.presentation.presenter.account.PresenterSignUp;
import com.dorvetec.presentation.view.account.ViewSignUp;
import com.dorvetec.ui.activity.ActivityLogin;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.adapter.login.SignUpPagerAdapter;
import com.dorvetec.ui.fragment.FragmentBase;

import moxy.presenter.InjectPresenter;

/**
 * Sign-up: pages through the three steps (name, e-mail and phone, password), then creates the
 * account on the server and signs in with it.
 */
public class FragmentSignUp extends FragmentBase implements SignUpFlow, ViewSignUp {

    @InjectPresenter
    PresenterSignUp presenterSignUp;

    /**
     * One instance lives as long as the fragment, and pages reach it through getSignUpForm, so
     * what an earlier page wrote is still there when a later page runs.
     */
    private final SignUpForm signUpForm = new SignUpForm();

    private TextView tvSignUpTitle;
    private TextView tvSignUpError;
    private ViewPager2 vpSignUp;
    private TextView tvToLogin;

    public static FragmentSignUp newInstance() {
        return new FragmentSignUp();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sign_up;
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.SignUp;
    }

    @Override
    protected void initViews() {
        tvSignUpTitle = rootView.findViewById(R.id.tvSignUpTitle);
        tvSignUpError = rootView.findViewById(R.id.tvSignUpError);
        vpSignUp = rootView.findViewById(R.id.vpSignUp);
        tvToLogin = rootView.findViewById(R.id.tvToLogin);
        vpSignUp.setAdapter(new SignUpPagerAdapter(this));
    }

    @Override
    protected void initViewsState() {
        tvSignUpError.setVisibility(View.GONE);
        // Steps move on only through their "next" buttons, once their fields are checked.
        vpSignUp.setUserInputEnabled(false);
    }

    @Override
    protected void initViewsBehavior() {
        tvToLogin.setOnClickListener(view -> {
            // Only an ActivityLogin host can switch to sign-in; under any other activity the link
            // does nothing.
            if (getActivity() instanceof ActivityLogin)
                ((ActivityLogin) getActivity()).runMainLogin();
        });
    }

    @Override
    protected void initViewStyles() {
        fontHelper.applyFonts("fonts/OpenSans-Semibold.ttf", tvSignUpTitle);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvSignUpError, tvToLogin);
    }

    @Override
    public SignUpForm getSignUpForm() {
        return signUpForm;
    }

    @Override
    public void nextSignUpStep() {
        tvSignUpError.setVisibility(View.GONE);
        // ViewPager2 clamps the index to its items, so a call on the last page leaves the pager
        // where it is.
        vpSignUp.setCurrentItem(vpSignUp.getCurrentItem() + 1);
    }

    /** Goes back one step; false when already on the first. */
    public boolean previousSignUpStep() {
        // vpSignUp is still null before initViews has run, so a back press that early also gets
        // false and is left to the caller.
        if (vpSignUp == null || vpSignUp.getCurrentItem() == 0)
            return false;
        vpSignUp.setCurrentItem(vpSignUp.getCurrentItem() - 1);
        return true;
    }

    @Override
    public void createAccount() {
        tvSignUpError.setVisibility(View.GONE);
        // The fields go exactly as the pages left them; any field no page filled is still the
        // empty string the form starts with.
        presenterSignUp.createAccount(signUpForm.firstName, signUpForm.lastName, signUpForm.email,
                signUpForm.phone, signUpForm.password);
    }

    @Override
    public void showSignUpError(String message) {
        tvSignUpError.setText(message);
        tvSignUpError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSignedIn() {
        // The fragment may already be detached when the answer arrives, and then nothing is
        // started.
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), ActivityMain.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so back from ActivityMain
        // cannot return to the sign-up screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onStartAction() {
        showPleaseWaitBlockAll(R.string.msg_creating_account);
    }

    @Override
    public void onFinishAction() {
        hidePleaseWaitBlockAll();
    }
}
