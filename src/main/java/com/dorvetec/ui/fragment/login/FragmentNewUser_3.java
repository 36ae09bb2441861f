/*
 * Contact step of sign-up. The country picker is tied to the phone field, so the chosen code and
 * the typed number combine. validate allows only a well-formed e-mail, and returns 0 when it
 * passes. complete writes the e-mail and the optional phone into the shared form, then moves the
 * flow on.
 */
package com.dorvetec.ui.fragment.login;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.dorvetec.R;
import com.hbb20.CountryCodePicker;

/**
 * Sign-up step: e-mail address (required) and phone number, sent with its country code as the
 * profile keeps it.
 */
public class FragmentNewUser_3 extends FragmentSignUpStep {

    private EditText etEmail;
    private EditText etPhone;
    private CountryCodePicker etCC;

    public static FragmentNewUser_3 newInstance() {
        return new FragmentNewUser_3();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sign_up_contact;
    }

    @Override
    protected void initViews() {
        super.initViews();
        etEmail = rootView.findViewById(R.id.etEmail);
        etPhone = rootView.findViewById(R.id.etPhone);
        etCC = rootView.findViewById(R.id.etCC);
        // Registering the phone field lets getFullNumber join the chosen country code with the
        // typed number; the country is detected automatically.
        etCC.registerCarrierNumberEditText(etPhone);
        etCC.setAutoDetectedCountry(true);
    }

    @Override
    protected int validate() {
        String email = textOf(etEmail);
        // An empty address gets its own message before the format check.
        if (TextUtils.isEmpty(email))
            return R.string.login_email_required;
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            return R.string.login_email_invalid;
        return 0;
    }

    @Override
    protected void complete(SignUpFlow flow) {
        flow.getSignUpForm().email = textOf(etEmail);
        // The phone is optional: an empty field stores "". Otherwise '+' is put before the
        // picker's full number, so code 1 and 5550100 give +15550100.
        flow.getSignUpForm().phone = TextUtils.isEmpty(textOf(etPhone)) ? "" : "+" + etCC.getFullNumber();
        flow.nextSignUpStep();
    }

    @Override
    public void updateLang() {
        if (rootView == null)
            return;
        tvStepTitle.setText(R.string.sign_up_step_contact);
        etEmail.setHint(R.string.email);
        etPhone.setHint(R.string.phone);
        btStepNext.setText(R.string.next);
    }
}
