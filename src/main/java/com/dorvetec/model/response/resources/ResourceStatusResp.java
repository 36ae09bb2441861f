package com.dorvetec.model.response.resources;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What happened to one resource sent to one contact: when it was last sent and last viewed (UTC
 * "yyyy-MM-dd HH:mm:ss", null when it never was) and how often it was viewed.
 */
public class ResourceStatusResp {

    @SerializedName("sentDate")
    @Expose
    private String sentDate;

    @SerializedName("viewedDate")
    @Expose
    private String viewedDate;

    @SerializedName("viewCount")
    @Expose
    private int viewCount;

    public String getSentDate() {
        return sentDate;
    }

    public String getViewedDate() {
        return viewedDate;
    }

    public int getViewCount() {
        return viewCount;
    }
}
