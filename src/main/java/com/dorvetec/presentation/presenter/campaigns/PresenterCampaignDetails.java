/*
 * Fetches one campaign by id through the data service and pushes its fields to the details view.
 * initViews starts the progress indicator, and both the success and the error callback stop it
 * before they show anything else.
 */
package com.dorvetec.presentation.presenter.campaigns;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.service.iService.IDataService;
import com.dorvetec.model.response.campaigns.CampaignEmailsResponse;
import com.dorvetec.model.response.campaigns.CampaignResponse;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.campaigns.ViewCampaignDetails;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Loads one campaign from the server and shows its name, description and e-mails.
 */
@InjectViewState
public class PresenterCampaignDetails extends BasePresenter<ViewCampaignDetails> {

    /**
     * Request code passed to the data service with this call. It differs from 4501 and 4503, which
     * the campaign list and campaign e-mail presenters use.
     */
    private static final int REQUEST_CODE = 4502;

    @Inject
    IDataService dataApi;

    public PresenterCampaignDetails() {
        // Fills the @Inject fields from the application component. dataApi stays unset until this
        // runs, so the injection must stay in the constructor, ahead of any initViews call.
        RFApplication.component().inject(this);
    }

    public void initViews(long campaignId) {
        getViewState().onStartAction();
        unSubscribeOnDestroy(dataApi.performGetCampaignDetails(campaignId, REQUEST_CODE,
                response -> {
                    getViewState().onFinishAction();
                    CampaignResponse campaign = response.getData();
                    // A response without data shows a generic error, and the name, description and
                    // list are not set.
                    if (campaign == null) {
                        getViewState().showSnackError(R.string.something_went_wrong);
                        return;
                    }
                    getViewState().setName(campaign.getName());
                    getViewState().setDetails(campaign.getDescription());
                    List<CampaignEmailsResponse> emails = campaign.getEmails();
                    // A null e-mail list is passed on as an empty list, so setRvData never
                    // receives null.
                    getViewState().setRvData(emails == null ? new ArrayList<>() : emails);
                },
                throwable -> {
                    getViewState().onFinishAction();
                    // A throwable with no message gives an empty string, so the text overload of
                    // showSnackError always gets a non-null value.
                    getViewState().showSnackError(throwable.getMessage() == null ? "" : throwable.getMessage());
                }));
    }
}
