/*
 * Holds one row of contact_status, linked to a contact by contactId.
 */
package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The campaign and resource status of one contact.
 */
@Entity(tableName = "contact_status")
public class ContactStatusEntity {

    /**
     * autoGenerate: inserting with id 0 lets SQLite assign the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * No unique index is declared on this column, so one contact can have several rows.
     */
    private long contactId;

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
}
