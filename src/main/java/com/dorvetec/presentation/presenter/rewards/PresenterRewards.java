/*
 * Requests the user's contests once, when the first view attaches, and hands the data to the view.
 * Progress starts before the call, and both callbacks end it first. A failed status, null data or
 * an error all show the same retry message.
 */
package com.dorvetec.presentation.presenter.rewards;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.service.iService.IPromosContestService;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.rewards.ViewRewards;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Loads the user's contests once per view.
 */
@InjectViewState
public class PresenterRewards extends BasePresenter<ViewRewards> {

    @Inject
    IPromosContestService promosContestService;

    public PresenterRewards() {
        RFApplication.component().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        // Moxy runs this once per presenter, so a view attached again later reuses the earlier
        // result instead of starting a new request.
        super.onFirstViewAttach();
        getViewState().onStartAction();
        unSubscribeOnDestroy(promosContestService.performGetContests(
                response -> {
                    getViewState().onFinishAction();
                    // Both checks are needed, because a success status without data would
                    // otherwise pass null to displayData.
                    if (!response.isStatus() || response.getData() == null) {
                        getViewState().showSnackError(R.string.please_try_again);
                        return;
                    }
                    getViewState().displayData(response.getData());
                },
                error -> {
                    getViewState().onFinishAction();
                    getViewState().showSnackError(R.string.please_try_again);
                }));
    }
}
