package com.dorvetec.presentation.view.dialog;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;
import moxy.viewstate.strategy.alias.Skip;

/**
 * The note dialog: a new note for a contact, or an existing note to read and edit.
 */
public interface ViewDialogNote extends MvpView {

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "progress")
    void onStartAction();

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "progress")
    void onFinishAction();

    @OneExecution
    void showSnackError(int resId);

    @OneExecution
    void showSnackError(String text);

    @Skip
    void hideError();

    /** Closes the dialog with RESULT_OK. */
    @OneExecution
    void complete();

    @OneExecution
    void updateNoteSuccess(String message);

    @OneExecution
    void addNoteSuccess(String message);

    /** The contact's name (pre-fills "Called with ..." for a note after a call). */
    @AddToEndSingle
    void setName(String name);

    /** The text of the note being edited (HTML). */
    @AddToEndSingle
    void setText(String text);

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "edit")
    void disableEditNote();

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "edit")
    void enableEditNote();
}
