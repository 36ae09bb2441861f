package com.dorvetec.ui.fragment.login;

/**
 * Sign-up step 1 of 3 as the sign-up pager (SignUpPagerAdapter) shows it; the same page as
 * FragmentNewUser_2.
 */
public class FragmentSignUpTwo extends FragmentNewUser_2 {

    public static FragmentSignUpTwo newInstance() {
        return new FragmentSignUpTwo();
    }
}
