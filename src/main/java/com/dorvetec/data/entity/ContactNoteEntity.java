/*
 * Holds one row of contact_notes: free text tied to a contact by contactId.
 */
package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A note on a contact.
 */
@Entity(tableName = "contact_notes")
public class ContactNoteEntity {

    @PrimaryKey
    private long id;
    /**
     * No foreign key is declared, so removing a contact does not remove its notes through Room.
     */
    private long contactId;
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
