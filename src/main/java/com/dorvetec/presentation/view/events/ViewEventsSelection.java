package com.dorvetec.presentation.view.events;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * A page of the events screen on which a day can be selected.
 */
public interface ViewEventsSelection extends MvpView {

    /** The stored events changed: the page redraws and shows the selected day's events again. */
    @OneExecution
    void selectionResult();
}
