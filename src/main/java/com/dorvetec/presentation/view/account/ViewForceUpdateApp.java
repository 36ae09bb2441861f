package com.dorvetec.presentation.view.account;

import androidx.annotation.DrawableRes;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;
import moxy.viewstate.strategy.alias.Skip;

/**
 * The start screen while the app checks whether it must be updated first.
 */
public interface ViewForceUpdateApp extends MvpView {

    /** The version check started. */
    @Skip
    void onStartAction();

    /** The version check finished. */
    @Skip
    void onFinishAction();

    /** The installed version may be used: the start goes on. */
    @OneExecution
    void onLatestAppVersionFound();

    /** logo is the account's brand logo address (may be empty); fallback is shown without it. */
    @AddToEndSingle
    void updateBrandLogo(String logo, @DrawableRes int fallback);
}
