package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A status chosen in the contact list's status filter. type 1 is a campaign status (0-7),
 * type 2 a resource status (0-2).
 */
@Entity(tableName = "contact_status_filter_sel")
public class ContactStatusFilterSelEntity {

    @PrimaryKey(autoGenerate = true)
    private long id;
    private long status;
    private long type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }
}
