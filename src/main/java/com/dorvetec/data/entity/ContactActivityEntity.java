/*
 * Holds one row of contact_activities: a log entry linked to a contact only through the plain
 * contactId number. Room reaches the private fields through the getter and setter pairs.
 */
package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One entry of a contact's activity log.
 */
@Entity(tableName = "contact_activities")
public class ContactActivityEntity {

    @PrimaryKey
    private long id;
    /**
     * No foreign key is declared, so Room does not check that the contact exists.
     */
    private long contactId;
    private String description;
    /** When the activity happened. */
    private Date createdAt;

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

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
