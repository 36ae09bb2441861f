package com.dorvetec.presentation.view.contacts;

import com.dorvetec.data.entity.ContactRemainderEntity;
import com.dorvetec.presentation.view.ViewFragmentBase;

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

    /** Opens the reminder for editing. */
    @OneExecution
    void editEvent(long id, long contactId);
}
