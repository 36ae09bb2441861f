/*
 * Holds one row of the tags table: a label's name and type, with two ids, id and internalId.
 */
package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A label of the account that contacts can carry.
 */
@Entity(tableName = "tags")
public class TagEntity {

    @PrimaryKey
    private long id;
    private long internalId;
    private String name;
    /**
     * A long here, while ContactTagsEntity and ContactTagSelEntity keep tagType as an int.
     */
    private long tagType;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTagType() {
        return tagType;
    }

    public void setTagType(long tagType) {
        this.tagType = tagType;
    }
}
