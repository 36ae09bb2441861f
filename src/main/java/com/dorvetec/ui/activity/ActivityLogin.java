package com.dorvetec.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvetec.R;
import com.dorvetec.ui.adapter.login.LoginPagerAdapterNew;
import com.dorvetec.ui.fragment.login.FragmentFirstLogin;
import com.dorvetec.ui.fragment.login.FragmentSignUp;

/**
 * Signed-out shell: the welcome screen first; "Log in" and "New account" open the login pager on
 * the sign-in page or the sign-up page. Back from the pager returns to the welcome screen.
 */
public class ActivityLogin extends BaseActivity {

    private static final int PAGE_LOGIN = 0;
    private static final int PAGE_SIGN_UP = 1;

    private ViewPager2 vpLogin;
    private View fragmentContainer;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public int getContainerResId() {
        return R.id.fragment_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vpLogin = findViewById(R.id.vpLogin);
        fragmentContainer = findViewById(R.id.fragment_container);
        vpLogin.setAdapter(new LoginPagerAdapterNew(this));
        // Pages change through the links on them, so a swipe inside a form does not leave it.
        vpLogin.setUserInputEnabled(false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(getContainerResId(), FragmentFirstLogin.newInstance())
                    .commit();
        }
    }

    /** Opens the sign-in page. */
    public void runMainLogin() {
        showPage(PAGE_LOGIN);
    }

    /** Opens the sign-up page. */
    public void runNewAcc() {
        showPage(PAGE_SIGN_UP);
    }

    private void showPage(int page) {
        hideKeyboard();
        fragmentContainer.setVisibility(View.GONE);
        vpLogin.setVisibility(View.VISIBLE);
        vpLogin.setCurrentItem(page, false);
    }

    /**
     * In the sign-up, back goes to the previous step; on a pager page, back to the welcome
     * screen; on the welcome screen it leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (vpLogin.getVisibility() == View.VISIBLE) {
            Fragment page = getSupportFragmentManager().findFragmentByTag("f" + vpLogin.getCurrentItem());
            if (page instanceof FragmentSignUp && ((FragmentSignUp) page).previousSignUpStep())
                return;
            hideKeyboard();
            vpLogin.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
            return;
        }
        finish();
    }
}
