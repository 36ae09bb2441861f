package com.dorvetec.ui.fragment.login;

/**
 * The sign-in page as the login pager (LoginPagerAdapterNew) shows it.
 */
public class LoginFragment extends FragmentLogin {

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }
}
