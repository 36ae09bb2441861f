package com.dorvetec.model.response.campaigns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One e-mail of a campaign: its subject and the day after assignment it is sent on. html, the
 * body, is set only when a single e-mail is read.
 */
public class CampaignEmailsResponse {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("subject")
    @Expose
    private String subject;

    @SerializedName("day")
    @Expose
    private int day;

    @SerializedName("html")
    @Expose
    private String html;

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public int getDay() {
        return day;
    }

    public String getHtml() {
        return html;
    }
}
