package com.dorvetec.presentation.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.OneExecution;
import moxy.viewstate.strategy.alias.Skip;

/**
 * What every screen (FragmentBase) shows for its presenters: progress, errors and snack messages.
 * Progress hooks default to nothing for screens that show none.
 */
public interface ViewFragmentBase extends MvpView {

    @Skip
    void hideError();

    @OneExecution
    void showSnackError(int msg);

    @OneExecution
    void showSnackError(String msg);

    /** A request started. */
    @Skip
    default void onStartAction() {
    }

    /** The request finished. */
    @Skip
    default void onFinishAction() {
    }
}
