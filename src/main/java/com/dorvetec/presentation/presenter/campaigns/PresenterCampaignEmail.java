/*
 * Fetches one campaign e-mail by id and shows it through the same view interface the campaign
 * details screen uses. The subject goes into the name slot and the HTML into the details slot. The
 * progress indicator starts before the request, and each callback stops it first.
 */
package com.dorvetec.presentation.presenter.campaigns;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.service.iService.IDataService;
import com.dorvetec.model.response.campaigns.CampaignEmailsResponse;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.campaigns.ViewCampaignDetails;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Loads one campaign e-mail from the server and shows its HTML.
 */
@InjectViewState
public class PresenterCampaignEmail extends BasePresenter<ViewCampaignDetails> {

    /**
     * Request code for this call. It differs from 4501 and 4502, which the other campaign
     * presenters use.
     */
    private static final int REQUEST_CODE = 4503;

    @Inject
    IDataService dataApi;

    public PresenterCampaignEmail() {
        RFApplication.component().inject(this);
    }

    public void initViews(int emailId) {
        getViewState().onStartAction();
        unSubscribeOnDestroy(dataApi.performGetCampaignEmail(emailId, REQUEST_CODE,
                response -> {
                    getViewState().onFinishAction();
                    CampaignEmailsResponse email = response.getData();
                    // With no e-mail in the response, a generic error is shown and neither subject
                    // nor body is set.
                    if (email == null) {
                        getViewState().showSnackError(R.string.something_went_wrong);
                        return;
                    }
                    getViewState().setName(email.getSubject());
                    getViewState().setDetails(email.getHtml());
                },
                throwable -> {
                    getViewState().onFinishAction();
                    // A null message becomes an empty string, so showSnackError always receives
                    // text.
                    getViewState().showSnackError(throwable.getMessage() == null ? "" : throwable.getMessage());
                }));
    }
}
