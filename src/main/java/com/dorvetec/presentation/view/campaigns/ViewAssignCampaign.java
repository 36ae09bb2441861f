package com.dorvetec.presentation.view.campaigns;

import com.dorvetec.model.response.campaigns.CampaignResponse;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * Choosing the campaign a contact is put in.
 */
public interface ViewAssignCampaign extends ViewFragmentBase {

    /** Whom the campaign is for. */
    @AddToEndSingle
    void setContactName(String name);

    @AddToEndSingle
    void setCampaigns(List<CampaignResponse> campaigns);

    /** The contact is now in the campaign campaignName. */
    @OneExecution
    void onAssigned(String campaignName);
}
