/*
 * Supplies three fragments to a view pager for the login flow, chosen once at construction: the
 * first page is either a tabbed login fragment or a new-user fragment, depending on the create
 * flag, and the last two pages are the same in both modes. The fragments are built eagerly and
 * held in a fixed array, so getItem hands back those same instances and updateLang can reach them
 * to refresh their text.
 */
package com.dorvetec.ui.adapter.login;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorvetec.presentation.view.ViewLogin;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.login.FragmentActivityLoginTabbed;
import com.dorvetec.ui.fragment.login.FragmentNewUser_2;
import com.dorvetec.ui.fragment.login.FragmentNewUser_3;
import com.dorvetec.ui.fragment.login.FragmentNewUser_4;

public class LoginActivityPagerAdapter extends FragmentStatePagerAdapter {
    private static final int PAGES_COUNT = 3;
    private final FragmentBase[] list = new FragmentBase[PAGES_COUNT];

    /**
     * Defaults to false, so an adapter from the single-argument constructor reports isCreate() as
     * false.
     */
    private boolean create = false;

    /**
     * Builds the same pages as the two-argument constructor called with create set to false.
     */
    public LoginActivityPagerAdapter(FragmentManager fm) {
        super(fm);

        list[0] = FragmentActivityLoginTabbed.newInstance(null);
        list[1] = FragmentNewUser_3.newInstance();
        list[2] = FragmentNewUser_4.newInstance();
    }

    public LoginActivityPagerAdapter(FragmentManager fm, boolean create) {
        super(fm);

        this.create = create;

        if (create) {
            list[0] = FragmentNewUser_2.newInstance();
            list[1] = FragmentNewUser_3.newInstance();
            list[2] = FragmentNewUser_4.newInstance();
        } else {
            list[0] = FragmentActivityLoginTabbed.newInstance(null);
            list[1] = FragmentNewUser_3.newInstance();
            list[2] = FragmentNewUser_4.newInstance();
        }
    }

    @Override
    public FragmentBase getItem(int position) {
        // Position 0, 1 or 2 returns the stored fragment at that index; a position matched by no
        // case falls back to the first page.
        switch (position) {
            case 0:
                return list[0];
            case 1:
                return list[1];
            case 2:
                return list[2];
            case 3:
                return list[3];
        }
        return list[0];
    }

    public boolean isCreate() {
        return create;
    }

    public void updateLang() {
        for (FragmentBase f : list) {
            if (f instanceof ViewLogin) {
                ((ViewLogin) f).updateLang();
            }

            // Checked separately from the ViewLogin test, so a fragment matching both types
            // receives both calls.
            if (f instanceof FragmentActivityLoginTabbed) {
                ((FragmentActivityLoginTabbed) f).updateLang();
            }
        }
    }

    @Override
    public int getCount() {
        return PAGES_COUNT;
    }
}
