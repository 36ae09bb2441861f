package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * An event of the events calendar. eventLocalTime is its start and eventEndLocalTime its end
 * (null for an event without one), both converted for the user's time zone when stored.
 */
@Entity(tableName = "event_items")
public class EventItemEntity {

    @PrimaryKey
    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("eventName")
    @Expose
    private String eventName;

    /** The server sends the start as eventDate (UTC text). */
    @SerializedName("eventDate")
    @Expose
    private Date eventLocalTime;

    @SerializedName("eventEndDate")
    @Expose
    private Date eventEndLocalTime;

    /** The calendar day a grid cell stands for; not stored. */
    @Ignore
    private Date day;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Date getEventLocalTime() {
        return eventLocalTime;
    }

    public void setEventLocalTime(Date eventLocalTime) {
        this.eventLocalTime = eventLocalTime;
    }

    /** Sets the time of an item made on the device (a calendar cell), which has no stored event. */
    public void setEventLocalTimeCreate(Date eventLocalTime) {
        this.eventLocalTime = eventLocalTime;
    }

    public Date getEventEndLocalTime() {
        return eventEndLocalTime;
    }

    public void setEventEndLocalTime(Date eventEndLocalTime) {
        this.eventEndLocalTime = eventEndLocalTime;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }
}
