package com.dorvetec.presentation.view.teammate;

import com.dorvetec.presentation.view.ViewFragmentBase;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * An invitation to become teammates, to be accepted, accepted with the inviter added back, or
 * declined.
 */
public interface ViewTeammateInviteRequest extends ViewFragmentBase {

    @AddToEndSingle
    void setText(String text);

    @OneExecution
    void goBack();

    @AddToEndSingle
    void showYesAddButton(String text);

    @AddToEndSingle
    void showButtons();

    /** The invitation was answered. */
    @OneExecution
    void remove();
}
