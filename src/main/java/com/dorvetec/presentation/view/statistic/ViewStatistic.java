package com.dorvetec.presentation.view.statistic;

import com.dorvetec.model.response.statistic.Statistic;
import com.dorvetec.presentation.view.ViewFragmentBase;

import moxy.viewstate.strategy.alias.AddToEndSingle;

/**
 * The statistics screen.
 */
public interface ViewStatistic extends ViewFragmentBase {

    @AddToEndSingle
    void displayData(Statistic statistic);

    /** A standard user: the figures are covered by the upgrade prompt. */
    @AddToEndSingle
    void displayUpgrade();
}
