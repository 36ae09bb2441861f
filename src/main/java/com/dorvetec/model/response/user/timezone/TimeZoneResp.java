/*
 * Holds the time zone reply as Gson parses it; the JSON key status lands in isOk, so callers check
 * isOk() before reading getTimeZones(), which stays null when the reply has no data key.
 */
package com.dorvetec.model.response.user.timezone;

import com.dorvetec.data.entity.TimeZoneEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's time zone list; error holds its message when isOk is false.
 */
public class TimeZoneResp {

    @SerializedName("status")
    @Expose
    private boolean isOk;

    @SerializedName("data")
    @Expose
    private List<TimeZoneEntity> timeZones;

    @SerializedName("error")
    @Expose
    private String error;

    public boolean isOk() {
        return isOk;
    }

    public List<TimeZoneEntity> getTimeZones() {
        return timeZones;
    }

    public String getError() {
        return error;
    }
}
