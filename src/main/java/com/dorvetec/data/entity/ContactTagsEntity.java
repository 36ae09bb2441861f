/*
 * Holds one row of contact_tags, which pairs a contact (contactId) with a tag (tagId) and keeps
 * the tag text and type in the row itself.
 */
package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One label on one contact.
 */
@Entity(tableName = "contact_tags")
public class ContactTagsEntity {

    /**
     * autoGenerate, so rows are keyed apart from tagId and contactId, and no unique index stops
     * the same pair from being stored twice.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long internalId;
    private long tagId;
    private long contactId;
    private int tagType;
    /**
     * Kept in this row; nothing here ties it to a tags row, so it changes only when this row is
     * written.
     */
    private String tag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getInternalId() {
        return internalId;
    }

    public void setInternalId(long internalId) {
        this.internalId = internalId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
