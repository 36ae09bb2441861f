package com.dorvetec.ui.fragment.interfaces;

/**
 * A screen with a search field the toolbar's search button opens.
 */
public interface IToolSearch {

    void showSearch();

    void hideSearch();

    /** The text searched for now; "" when none. */
    String getSearchQuery();
}
