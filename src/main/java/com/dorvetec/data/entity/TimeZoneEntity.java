package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A time zone the user can pick for the profile; timeZoneId is the value the server stores.
 */
@Entity(tableName = "time_zones")
public class TimeZoneEntity {

    @PrimaryKey
    @SerializedName("timeZoneId")
    @Expose
    private int timeZoneId;

    @SerializedName("name")
    @Expose
    private String name;

    public int getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(int timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
