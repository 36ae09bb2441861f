package com.dorvetec.ui.fragment.login;

import android.os.Bundle;

/**
 * The sign-in page as the first page of the login activity's pager (LoginActivityPagerAdapter).
 */
public class FragmentActivityLoginTabbed extends FragmentLogin {

    /** args may be null. */
    public static FragmentActivityLoginTabbed newInstance(Bundle args) {
        FragmentActivityLoginTabbed fragment = new FragmentActivityLoginTabbed();
        fragment.setArguments(args);
        return fragment;
    }
}
