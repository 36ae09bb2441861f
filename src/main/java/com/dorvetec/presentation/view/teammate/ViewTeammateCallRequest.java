package com.dorvetec.presentation.view.teammate;

import com.dorvetec.presentation.view.ViewFragmentBase;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * A teammate's request for a call, to be answered now, in 15 or 30 minutes, or no.
 */
public interface ViewTeammateCallRequest extends ViewFragmentBase {

    @AddToEndSingle
    void setText(String text);

    /** The answer was sent. */
    @OneExecution
    void goBack();
}
