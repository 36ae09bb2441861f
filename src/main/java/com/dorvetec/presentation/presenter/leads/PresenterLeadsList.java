/*
 * Requests the lead sources when the first view attaches and shows progress until one of the
 * callbacks stops it. A successful response with data goes to the view. A failed status, null data
 * or an error all show the retry message.
 */
package com.dorvetec.presentation.presenter.leads;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.service.iService.ILeadsService;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.leads.ViewLeadsList;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Loads the lead sources once per view.
 */
@InjectViewState
public class PresenterLeadsList extends BasePresenter<ViewLeadsList> {

    @Inject
    ILeadsService leadsService;

    public PresenterLeadsList() {
        RFApplication.component().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Moxy calls onFirstViewAttach once per presenter, so a re-attached view does not fetch
        // again, and no other method here reloads the list.
        getViewState().onStartAction();
        unSubscribeOnDestroy(leadsService.performGetLeadSources(
                response -> {
                    getViewState().onFinishAction();
                    // A success status with null data is handled as a failure, so displayData
                    // never receives null.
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
