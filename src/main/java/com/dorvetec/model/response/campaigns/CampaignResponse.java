/*
 * Holds one campaign as Gson reads it from the server's JSON, each field filled from the key in
 * its SerializedName; there are getters only, so values come solely from parsing.
 */
package com.dorvetec.model.response.campaigns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A campaign of the user. emails is set only when one campaign is read with its details.
 */
public class CampaignResponse {

    @SerializedName("id")
    @Expose
    private long id;

    /**
     * Boxed Long, so it stays null when the reply has no sortId, whereas a missing id reads as 0.
     */
    @SerializedName("sortId")
    @Expose
    private Long sortId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("emails")
    @Expose
    private List<CampaignEmailsResponse> emails;

    public long getId() {
        return id;
    }

    public Long getSortId() {
        return sortId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<CampaignEmailsResponse> getEmails() {
        return emails;
    }
}
