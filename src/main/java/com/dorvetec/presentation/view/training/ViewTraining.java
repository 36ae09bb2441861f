/*
 * Moxy view of the course list: the last applyData and the last noData are kept and replayed when
 * a view reattaches, while updateRV and updateUI run once and are not replayed.
 */
package com.dorvetec.presentation.view.training;

import com.dorvetec.model.response.training.Content;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The training course list.
 */
public interface ViewTraining extends ViewFragmentBase {

    @AddToEndSingle
    void applyData(List<Content> contents);

    /** There are no courses. */
    @AddToEndSingle
    void noData();

    @OneExecution
    void updateRV(int position);

    @OneExecution
    void updateUI();
}
