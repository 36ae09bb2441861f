/*
 * Relies on call order: init stores the contact id, shows the contact's name and loads the
 * campaign list from IDataService, and assign later uses that stored id. The assignment goes
 * through IDaoContacts, whose returned contact replaces the stored one before the view hears of
 * success.
 */
package com.dorvetec.presentation.presenter.campaigns;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.dao.iDao.IDaoContacts;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.data.service.iService.IDataService;
import com.dorvetec.injections.utils.iUtils.IDateFormatter;
import com.dorvetec.model.response.campaigns.CampaignResponse;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.campaigns.ViewAssignCampaign;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Puts one contact in a campaign: lists the user's campaigns, assigns the chosen one on the
 * server and stores the contact as the server returns it.
 */
@InjectViewState
public class PresenterAssignCampaign extends BasePresenter<ViewAssignCampaign> {

    private static final int REQUEST_CODE = 4501;

    @Inject
    IDataService dataApi;

    @Inject
    IDaoContacts daoContacts;

    @Inject
    IDateFormatter dateFormatter;

    /**
     * Set only by init; it stays 0 until init runs.
     */
    private long contactId;

    public PresenterAssignCampaign() {
        RFApplication.component().inject(this);
    }

    public void init(long contactId) {
        this.contactId = contactId;
        ContactEntity contact = daoContacts.getContact(contactId);
        // A contact missing from the database gets no name shown, but the campaigns still load.
        if (contact != null) {
            // Null name parts count as empty and the joined text is trimmed: first name "Ann" with
            // no last name gives "Ann", and with neither part the e-mail is shown instead.
            String name = ((contact.getFirstName() == null ? "" : contact.getFirstName()) + " "
                    + (contact.getLastName() == null ? "" : contact.getLastName())).trim();
            getViewState().setContactName(name.isEmpty() ? contact.getEmail() : name);
        }
        getViewState().onStartAction();
        unSubscribeOnDestroy(dataApi.performGetCampaigns(REQUEST_CODE,
                response -> {
                    getViewState().onFinishAction();
                    List<CampaignResponse> campaigns = response.getData();
                    getViewState().setCampaigns(campaigns == null ? new ArrayList<>() : campaigns);
                },
                throwable -> {
                    getViewState().onFinishAction();
                    // A throwable without a message yields an empty snack text, unlike the sign-in
                    // screens' fallback string.
                    getViewState().showSnackError(throwable.getMessage() == null ? "" : throwable.getMessage());
                }));
    }

    public void assign(CampaignResponse campaign) {
        if (daoContacts.getContact(contactId) == null) {
            // Only a stored contact can be assigned.
            getViewState().showSnackError(R.string.something_went_wrong);
            return;
        }
        getViewState().onStartAction();
        daoContacts.assignCampaignToContact(contactId, campaign.getId(),
                response -> {
                    getViewState().onFinishAction();
                    // Only the first contact in the reply is stored; an empty or missing list
                    // leaves the stored contact unchanged, yet onAssigned still fires.
                    if (response.data != null && !response.data.isEmpty()) {
                        daoContacts.saveContact(response.data.get(0).toContactEntityObject(dateFormatter));
                    }
                    getViewState().onAssigned(campaign.getName());
                },
                throwable -> {
                    getViewState().onFinishAction();
                    getViewState().showSnackError(throwable.getMessage() == null ? "" : throwable.getMessage());
                });
    }
}
