package com.dorvetec.presentation.view.contacts;

import com.dorvetec.presentation.view.ViewFragmentBase;

import moxy.viewstate.strategy.alias.AddToEndSingle;

/**
 * A screen that pages through a list of items one card at a time.
 */
public interface ViewContactsSwipe extends ViewFragmentBase {

    /** Builds the pager for amount items. */
    @AddToEndSingle
    void initData(int amount);
}
