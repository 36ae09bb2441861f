package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A campaign that contacts can be assigned to; sortId orders campaigns.
 */
@Entity(tableName = "campaigns")
public class CampaignEntity {

    @PrimaryKey
    private long id;
    private Long sortId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getSortId() {
        return sortId;
    }

    public void setSortId(Long sortId) {
        this.sortId = sortId;
    }
}
