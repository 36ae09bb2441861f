/*
 * The notes of one contact, newest first. Progress start and finish share one tag, so only the
 * later one is replayed, and only the last notes list is kept.
 */
package com.dorvetec.presentation.view.contacts;

import com.dorvetec.data.entity.ContactNoteEntity;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.AddToEndSingle;

/**
 * The notes of one contact, newest first.
 */
public interface ViewContactNotesTab extends ViewFragmentBase {

    @Override
    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "progress")
    void onStartAction();

    @Override
    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "progress")
    void onFinishAction();

    @AddToEndSingle
    void displayNotes(List<ContactNoteEntity> notes);
}
