package com.dorvetec.injections.utils.iUtils;

import android.app.Activity;

import com.dorvetec.data.entity.ContactEntity;

/**
 * Copies contacts into the device's address book.
 */
public interface IContactManager {

    /** Adds the contact to the device account chosen in target. */
    void addContact(ContactEntity contact, Activity activity, IModelSendTo target);

    /** A choice in a "send to" list. */
    interface IModelSendTo {
        String getTitle();

        String getValue();
    }
}
