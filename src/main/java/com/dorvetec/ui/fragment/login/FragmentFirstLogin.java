/*
 * First login screen: it fills in the logo and greeting text, applies the regular font to the
 * greeting and both buttons, and sends the log-in and new-account buttons to the hosting login
 * activity. The remaining init hooks and action callbacks are left empty.
 */
package com.dorvetec.ui.fragment.login;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quantum.be.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.ui.activity.ActivityLogin;
import com.dorvetec.ui.fragment.FragmentBase;

public class FragmentFirstLogin extends FragmentBase {

    @BindView(com.dorvetec.R.id.tvTextHello) TextView tvTextHello;
    @BindView(R.id.btNewAcc) Button btNewAcc;
    @BindView(R.id.btLogIn) Button btLogIn;
    @BindView(R.id.imageView) ImageView logo;

    public static FragmentFirstLogin newInstance() {
        return new FragmentFirstLogin();
    }

    @Override protected int getLayoutResId() {
        return com.dorvetec.R.layout.fragment_login_first;
    }

    @Override protected void initViewStyles() {

    }

    @Override protected void initViewsBehavior() {

    }

    @Override protected void initViewsState() {

    }

    @Override protected void initViews() {
        logo.setImageResource(com.dorvetec.R.drawable.quantum_logo);
        tvTextHello.setText(com.dorvetec.R.string.first_login_quantum);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvTextHello, btNewAcc, btLogIn);

        // Both click handlers cast the base activity to ActivityLogin, so this fragment must be
        // hosted by that activity or a click throws ClassCastException.
        btLogIn.setOnClickListener(view -> ((ActivityLogin) getBaseActivity()).runMainLogin());
        btNewAcc.setOnClickListener(view -> ((ActivityLogin) getBaseActivity()).runNewAcc());
    }

    @Override public void onFinishAction() {

    }

    @Override public void onStartAction() {

    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.FirstLogin;
    }
}
