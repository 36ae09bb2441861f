package com.dorvetec.presentation.view.campaigns;

import com.dorvetec.model.response.campaigns.CampaignEmailsResponse;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;

import moxy.viewstate.strategy.alias.AddToEndSingle;

/**
 * A campaign (its name, description and e-mails) or one of its e-mails (setDetails with the
 * e-mail's HTML).
 */
public interface ViewCampaignDetails extends ViewFragmentBase {

    @AddToEndSingle
    void setRvData(List<CampaignEmailsResponse> data);

    @AddToEndSingle
    void setName(String value);

    @AddToEndSingle
    void setDetails(String value);
}
