package com.dorvetec.ui.fragment.interfaces;

/**
 * A screen whose chosen resource the main screen's send button shares.
 */
public interface ISendResource {

    /** The contact the resource goes to; -1 when none is set. */
    long getContactId();
}
