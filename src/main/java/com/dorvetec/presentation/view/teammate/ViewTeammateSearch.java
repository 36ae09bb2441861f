package com.dorvetec.presentation.view.teammate;

import com.dorvetec.presentation.view.ViewFragmentBase;

import moxy.viewstate.strategy.alias.OneExecution;

/**
 * Finding a user by e-mail and inviting them as a teammate.
 */
public interface ViewTeammateSearch extends ViewFragmentBase {

    @OneExecution
    void setName(String name);

    @OneExecution
    void setDetails(String details);

    /** No user has that e-mail. */
    @OneExecution
    void searchAgain();

    @OneExecution
    void invited();
}
