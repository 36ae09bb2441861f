package com.dorvetec.presentation.view.events;

import com.dorvetec.data.entity.EventItemEntity;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * A page of the events screen that shows stored events.
 */
public interface ViewEventsList extends MvpView {

    @OneExecution
    void scrollTo(int pos);

    /** The filter changed: the page shows the events that pass it. */
    @OneExecution
    void addPageFilter();

    /** Shows listEventsPage, of total events; doAdd appends instead of replacing. */
    @AddToEndSingle
    void addPageToList(List<EventItemEntity> listEventsPage, int total, boolean doAdd);

    @AddToEndSingle
    void setFilter(List<String> projectList, String selected);
}
