package com.dorvetec.ui.fragment.interfaces;

/**
 * A contact screen whose toolbar menu offers delete and export.
 */
public interface IMenuContact {

    void deleteContact();

    void exportContact();
}
