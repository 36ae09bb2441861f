package com.dorvetec.presentation.view.contacts;

import com.dorvetec.data.entity.ContactRemainderEntity;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.Date;
import java.util.List;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The reminders (events) of one contact: upcoming first, then past ones.
 */
public interface ViewContactEventsTab extends ViewFragmentBase {

    @Override
    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "progress")
    void onStartAction();

    @Override
    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "progress")
    void onFinishAction();

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "list")
    void clearData();

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "list")
    void displayData(List<ContactRemainderEntity> list);

    /** Opens the event of the reminder (the reminder's id is its event's id) on its date. */
    @OneExecution
    void editEvent(long id, long contactId, Date eventDate);
}
