/*
 * A screen that shows the user's campaigns; only the latest list set is replayed when the view
 * attaches again.
 */
package com.dorvetec.presentation.view.campaigns;

import com.dorvetec.model.response.campaigns.CampaignResponse;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;

import moxy.viewstate.strategy.alias.AddToEndSingle;

/**
 * The list of the user's campaigns.
 */
public interface ViewCampaigns extends ViewFragmentBase {

    @AddToEndSingle
    void setCampaigns(List<CampaignResponse> campaigns);
}
