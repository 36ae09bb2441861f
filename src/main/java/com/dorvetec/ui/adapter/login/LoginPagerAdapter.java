/*
 * Supplies two pre-built fragments to a view pager, a login page at position 0 and a new-user page
 * at position 1, and forwards language changes to whichever of them implement ViewLogin.
 */
package com.dorvetec.ui.adapter.login;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorvetec.presentation.view.ViewLogin;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.login.FragmentLogin;
import com.dorvetec.ui.fragment.login.FragmentNewUser_2;

public class LoginPagerAdapter extends FragmentStatePagerAdapter {
    private static final int PAGES_COUNT = 2;
    private final FragmentBase[] list = new FragmentBase[PAGES_COUNT];


    public LoginPagerAdapter(FragmentManager fm) {
        super(fm);

        list[0] = FragmentLogin.newInstance();
        list[1] = FragmentNewUser_2.newInstance();
    }

    @Override
    public FragmentBase getItem(int position) {
        // Returns the stored instance rather than a new fragment; any position other than 0 or 1
        // yields the login page.
        switch (position) {
            case 0:
                return list[0];
            case 1:
                return list[1];
        }
        return list[0];
    }

    public void updateLang() {


        for (FragmentBase f : list) {
            if (f instanceof ViewLogin) {
                ((ViewLogin) f).updateLang();
            }
        }
    }

    @Override
    public int getCount() {
        return PAGES_COUNT;
    }
}
