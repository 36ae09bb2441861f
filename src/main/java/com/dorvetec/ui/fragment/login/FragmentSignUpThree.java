package com.dorvetec.ui.fragment.login;

/**
 * Sign-up step 2 of 3 as the sign-up pager (SignUpPagerAdapter) shows it; the same page as
 * FragmentNewUser_3.
 */
public class FragmentSignUpThree extends FragmentNewUser_3 {

    public static FragmentSignUpThree newInstance() {
        return new FragmentSignUpThree();
    }
}
