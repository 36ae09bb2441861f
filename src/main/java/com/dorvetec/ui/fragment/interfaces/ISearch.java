package com.dorvetec.ui.fragment.interfaces;

/**
 * A page that the toolbar search of its host screen drives.
 */
public interface ISearch {

    /** Shows what matches query ("" shows all). */
    void search(String query);

    /** Loads the page again with the current search. */
    void updateUI();

    /** Scrolls back to the row at position (restoring a screen); nothing for pages without rows to restore. */
    default void updateRV(int position) {
    }
}
