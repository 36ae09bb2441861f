/*
 * Holds the three counts Gson reads from the server's statistics JSON; the fields are primitive
 * ints, so a key missing from the reply reads as 0, and the values are reached only through
 * getters.
 */
package com.dorvetec.model.response.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's figures: contacts' total engagement, resource views and e-mail opt-ins.
 */
public class Statistic {

    @SerializedName("totalEngagement")
    @Expose
    private int totalEngagement;

    @SerializedName("resourceViews")
    @Expose
    private int resourceViews;

    @SerializedName("emailOptIns")
    @Expose
    private int emailOptIns;

    public int getTotalEngagement() {
        return totalEngagement;
    }

    public int getResourceViews() {
        return resourceViews;
    }

    public int getEmailOptIns() {
        return emailOptIns;
    }
}
