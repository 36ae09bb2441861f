/*
 * Holds one row of contact_journeys, a journey step tied to a contact only by contactId.
 */
package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One step of a contact's journey; achieved is 1 once the contact reached it.
 */
@Entity(tableName = "contact_journeys")
public class ContactJourneyEntity {

    /**
     * Set by the caller; Room does not generate it.
     */
    @PrimaryKey
    private long id;
    private long contactId;
    /**
     * An int flag, so values other than 0 and 1 can be stored; nothing here limits it.
     */
    private int achieved;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public int getAchieved() {
        return achieved;
    }

    public void setAchieved(int achieved) {
        this.achieved = achieved;
    }
}
