package com.dorvetec.ui.fragment.login;

/**
 * The screen that runs the sign-up steps: it keeps what the steps collect and creates the account
 * after the last one.
 */
public interface SignUpFlow {

    SignUpForm getSignUpForm();

    /** The current step is filled in: show the next one. */
    void nextSignUpStep();

    /** All steps are filled in: create the account and sign in. */
    void createAccount();

    /** What the sign-up steps collect. */
    class SignUpForm {
        public String firstName = "";
        public String lastName = "";
        public String email = "";
        public String phone = "";
        public String password = "";
    }
}
