package com.dorvetec.presentation.view.teammate;

import com.dorvetec.model.response.teammate.TeammateItem;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;

import moxy.viewstate.strategy.alias.AddToEndSingle;

/**
 * The teammate list with the count of invitations waiting for an answer.
 */
public interface ViewTeammateList extends ViewFragmentBase {

    @AddToEndSingle
    void displayData(List<TeammateItem> teammates, List<TeammateItem> invites);

    /** The account has teammates switched off. */
    @AddToEndSingle
    void showNotAvailable();
}
