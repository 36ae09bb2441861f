/*
 * Loads the campaign list when the first view attaches, and again on each call to loadCampaigns.
 * Each load shows progress until one of its callbacks ends it, and then passes the list or the
 * error text to the view.
 */
package com.dorvetec.presentation.presenter.campaigns;

import com.dorvetec.RFApplication;
import com.dorvetec.data.service.iService.IDataService;
import com.dorvetec.model.response.campaigns.CampaignResponse;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.campaigns.ViewCampaigns;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Loads the user's campaigns from the server.
 */
@InjectViewState
public class PresenterCampaigns extends BasePresenter<ViewCampaigns> {

    private static final int REQUEST_CODE = 4501;

    @Inject
    IDataService dataApi;

    public PresenterCampaigns() {
        RFApplication.component().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Moxy calls onFirstViewAttach once per presenter, so a re-attached view does not start a
        // second automatic load.
        loadCampaigns();
    }

    public void loadCampaigns() {
        getViewState().onStartAction();
        unSubscribeOnDestroy(dataApi.performGetCampaigns(REQUEST_CODE,
                response -> {
                    getViewState().onFinishAction();
                    List<CampaignResponse> campaigns = response.getData();
                    // A null list is passed on as an empty one, so setCampaigns never receives
                    // null.
                    getViewState().setCampaigns(campaigns == null ? new ArrayList<>() : campaigns);
                },
                throwable -> {
                    getViewState().onFinishAction();
                    getViewState().showSnackError(throwable.getMessage() == null ? "" : throwable.getMessage());
                }));
    }
}
