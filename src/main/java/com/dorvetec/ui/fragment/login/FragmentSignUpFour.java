package com.dorvetec.ui.fragment.login;

/**
 * Sign-up step 3 of 3 as the sign-up pager (SignUpPagerAdapter) shows it; the same page as
 * FragmentNewUser_4.
 */
public class FragmentSignUpFour extends FragmentNewUser_4 {

    public static FragmentSignUpFour newInstance() {
        return new FragmentSignUpFour();
    }
}
