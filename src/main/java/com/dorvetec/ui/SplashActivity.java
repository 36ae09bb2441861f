package com.dorvetec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.account.AccountController;
import com.dorvetec.presentation.presenter.account.PresenterForceUpdateApp;
import com.dorvetec.presentation.view.account.ViewForceUpdateApp;
import com.dorvetec.ui.activity.ActivityLogin;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.activity.BasePBLSActivity;

import javax.inject.Inject;

import moxy.presenter.InjectPresenter;

/**
 * The launcher: shows the brand logo, checks that the installed version may still be used, then
 * opens the main screen (signed in) or the welcome screen (signed out). A newer major version on
 * the server keeps it here with a notice. Extras it was opened with (a tapped notification, text
 * shared into the app) go on to the main screen.
 */
public class SplashActivity extends BasePBLSActivity implements ViewForceUpdateApp {

    @InjectPresenter
    PresenterForceUpdateApp presenterForceUpdateApp;

    @Inject
    AccountController accountControllerImpl;

    private ImageView ivLogo;
    private ProgressBar pbProgress;
    private TextView tvMessage;
    private boolean proceeded = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public int getContainerResId() {
        return R.id.fragment_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RFApplication.component().inject(this);
        ivLogo = findViewById(R.id.ivSplashLogo);
        pbProgress = findViewById(R.id.pbSplash);
        tvMessage = findViewById(R.id.tvSplashMessage);
        presenterForceUpdateApp.checkForceUpdateApp();
    }

    /** The splash holds no screens to go back through: back leaves the app. */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void updateBrandLogo(String logo, int fallback) {
        if (TextUtils.isEmpty(logo)) {
            ivLogo.setImageResource(fallback);
        } else {
            Glide.with(this).load(logo).placeholder(fallback).error(fallback).into(ivLogo);
        }
    }

    @Override
    public void onStartAction() {
        pbProgress.setVisibility(View.VISIBLE);
    }

    /** Without onLatestAppVersionFound right after, an update is required: say so. */
    @Override
    public void onFinishAction() {
        pbProgress.setVisibility(View.INVISIBLE);
        tvMessage.post(() -> {
            if (!proceeded)
                tvMessage.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onLatestAppVersionFound() {
        if (proceeded)
            return;
        proceeded = true;
        Intent intent;
        if (accountControllerImpl.isSignedIn()) {
            intent = new Intent(this, ActivityMain.class);
            if (getIntent().getExtras() != null)
                intent.putExtras(getIntent().getExtras());
            intent.setAction(getIntent().getAction());
            intent.setType(getIntent().getType());
        } else {
            intent = new Intent(this, ActivityLogin.class);
        }
        startActivity(intent);
        finish();
    }
}
