package com.dorvetec.presentation.view.events;

import com.dorvetec.presentation.view.ViewFragmentBase;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The events screen (list and calendar pages) as its presenter drives it.
 */
public interface ViewEventsTab extends ViewFragmentBase {

    /** Builds the pages. */
    @AddToEndSingle
    void doInit();

    /** Events were stored: both pages redraw from the stored events. */
    @OneExecution
    void updateEventsList();

    /** A forced reload finished: the current page redraws. */
    @OneExecution
    void forceUpdateEventsList();

    /** The profile has no address, which the events near the user are found by. */
    @OneExecution
    void showProfileAddressUpgrade();
}
