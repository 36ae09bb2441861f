/*
 * Last step of sign-up: the password, typed twice. validate checks the length first and then that
 * both fields match, returning a string resource id or 0. complete stores the password and starts
 * account creation instead of moving on to another step.
 */
package com.dorvetec.ui.fragment.login;

import android.widget.EditText;

import com.dorvetec.R;

/**
 * Sign-up step: the password, typed twice; completing it creates the account.
 */
public class FragmentNewUser_4 extends FragmentSignUpStep {

    /**
     * The length counts characters: abc123 (6) passes and abc12 (5) does not.
     */
    static final int MIN_PASSWORD_LENGTH = 6;

    private EditText etPassword;
    private EditText etPasswordRepeat;

    public static FragmentNewUser_4 newInstance() {
        return new FragmentNewUser_4();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sign_up_password;
    }

    @Override
    protected void initViews() {
        super.initViews();
        etPassword = rootView.findViewById(R.id.etSignUpPassword);
        etPasswordRepeat = rootView.findViewById(R.id.etSignUpPasswordRepeat);
    }

    @Override
    protected int validate() {
        // Read straight from the field, so spaces count towards the length.
        String password = etPassword.getText().toString();
        if (password.length() < MIN_PASSWORD_LENGTH)
            return R.string.sign_up_password_short;
        // Length is checked first, so a short password reports short even when the two entries
        // differ.
        if (!password.equals(etPasswordRepeat.getText().toString()))
            return R.string.sign_up_password_mismatch;
        return 0;
    }

    @Override
    protected void complete(SignUpFlow flow) {
        flow.getSignUpForm().password = etPassword.getText().toString();
        // As the final step, this calls createAccount where the earlier steps call nextSignUpStep.
        flow.createAccount();
    }

    @Override
    public void updateLang() {
        if (rootView == null)
            return;
        tvStepTitle.setText(R.string.sign_up_step_password);
        etPassword.setHint(R.string.password);
        etPasswordRepeat.setHint(R.string.password_repeat);
        // This button reads create account, where the earlier steps read next.
        btStepNext.setText(R.string.create_account);
    }
}
