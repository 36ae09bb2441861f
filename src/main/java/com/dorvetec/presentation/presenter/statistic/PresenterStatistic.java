/*
 * Loads the statistics when the first view attaches. A standard user is shown the upgrade prompt
 * first, but the request still runs and its data is still displayed. A failed status, null data or
 * an error all show the retry message.
 */
package com.dorvetec.presentation.presenter.statistic;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.service.iService.IStatisticService;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.statistic.ViewStatistic;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Loads the user's figures; a standard user gets the upgrade prompt over them.
 */
@InjectViewState
public class PresenterStatistic extends BasePresenter<ViewStatistic> {

    @Inject
    IStatisticService statisticService;

    @Inject
    IAccountController accountController;

    public PresenterStatistic() {
        RFApplication.component().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The prompt does not return early, so statistics load for standard users and other users
        // alike.
        if (accountController.isStandardUser()) {
            getViewState().displayUpgrade();
        }
        getViewState().onStartAction();
        unSubscribeOnDestroy(statisticService.performGetStatistics(
                response -> {
                    getViewState().onFinishAction();
                    // A success status with null data is handled as a failure rather than passing
                    // null to displayData.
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
