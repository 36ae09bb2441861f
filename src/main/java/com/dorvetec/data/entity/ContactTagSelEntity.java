/*
 * Holds one row of contact_tag_sel, a stored filter choice that names a tag by tagId and tagType,
 * together with source and userId.
 */
package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A label chosen in the contact list's label filter.
 */
@Entity(tableName = "contact_tag_sel")
public class ContactTagSelEntity {

    /**
     * autoGenerate: an id of 0 on insert gets a fresh row id, and no unique index stops the same
     * tag from being stored twice.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private int source;
    private long tagId;
    /**
     * An int here, while TagEntity.tagType is a long; comparing the two widens the int.
     */
    private int tagType;
    private long userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
