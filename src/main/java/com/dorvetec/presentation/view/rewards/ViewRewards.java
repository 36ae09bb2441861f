package com.dorvetec.presentation.view.rewards;

import com.dorvetec.model.response.promos.PromoContest;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;

import moxy.viewstate.strategy.alias.AddToEndSingle;

/**
 * The rewards screen: the contests the user takes part in.
 */
public interface ViewRewards extends ViewFragmentBase {

    @AddToEndSingle
    void displayData(List<PromoContest> list);
}
