/*
 * Name step of sign-up. validate returns a string resource id to report, or 0 when both names are
 * filled. complete copies both names into the flow's shared form and then moves the flow to its
 * next step.
 */
package com.dorvetec.ui.fragment.login;

import android.text.TextUtils;
import android.widget.EditText;

import com.dorvetec.R;

/**
 * Sign-up step: first and last name.
 */
public class FragmentNewUser_2 extends FragmentSignUpStep {

    private EditText etFirstName;
    private EditText etLastName;

    public static FragmentNewUser_2 newInstance() {
        return new FragmentNewUser_2();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sign_up_name;
    }

    @Override
    protected void initViews() {
        // The base step's initViews runs before this step's fields are looked up.
        super.initViews();
        etFirstName = rootView.findViewById(R.id.etFirstName);
        etLastName = rootView.findViewById(R.id.etLastName);
    }

    @Override
    protected int validate() {
        // Either name being empty gives the same message.
        if (TextUtils.isEmpty(textOf(etFirstName)) || TextUtils.isEmpty(textOf(etLastName)))
            return R.string.sign_up_name_required;
        return 0;
    }

    @Override
    protected void complete(SignUpFlow flow) {
        flow.getSignUpForm().firstName = textOf(etFirstName);
        flow.getSignUpForm().lastName = textOf(etLastName);
        // Both names are stored before nextSignUpStep, so they are in the form when the flow moves
        // on.
        flow.nextSignUpStep();
    }

    @Override
    public void updateLang() {
        if (rootView == null)
            return;
        tvStepTitle.setText(R.string.sign_up_step_name);
        etFirstName.setHint(R.string.first_name);
        etLastName.setHint(R.string.last_name);
        btStepNext.setText(R.string.next);
    }
}
