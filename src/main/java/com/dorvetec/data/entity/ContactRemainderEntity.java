/*
 * Holds one row of contact_remainders: a contact id and the time of the reminder.
 */
package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.util.Date;

/**
 * A reminder (event) set for a contact.
 */
@Entity(tableName = "contact_remainders")
public class ContactRemainderEntity {

    @PrimaryKey
    private long id;
    private long contactId;
    /**
     * Nullable; Room stores a Date only through a type converter such as Converters, and null
     * stays null.
     */
    private Date eventDate;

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

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }
}
