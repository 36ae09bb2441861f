/*
 * The lead sources screen; only the latest list passed to displayData is replayed when the view
 * attaches again.
 */
package com.dorvetec.presentation.view.leads;

import com.dorvetec.model.response.leads.LeadSource;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;

import moxy.viewstate.strategy.alias.AddToEndSingle;

/**
 * The lead sources screen.
 */
public interface ViewLeadsList extends ViewFragmentBase {

    @AddToEndSingle
    void displayData(List<LeadSource> list);
}
