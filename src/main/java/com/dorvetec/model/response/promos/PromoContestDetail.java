package com.dorvetec.model.response.promos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A contest's details. data lists what counts toward it: a JSON array of names or an object of
 * id to name, so Gson gives a list or a map. contestPointActions maps an action to its points.
 */
public class PromoContestDetail {

    /** true when the contest counts resources, false when it counts campaigns. */
    @SerializedName("isResource")
    @Expose
    private boolean isResource;

    @SerializedName("award")
    @Expose
    private String award;

    @SerializedName("awardFullDescription")
    @Expose
    private String awardFullDescription;

    @SerializedName("activity")
    @Expose
    private String activity;

    @SerializedName("howToEarnPoints")
    @Expose
    private String howToEarnPoints;

    @SerializedName("data")
    @Expose
    private Object data;

    @SerializedName("contestPointActions")
    @Expose
    private Object contestPointActions;

    /** Minimum share of a video to watch, in percent. */
    @SerializedName("resCompletion")
    @Expose
    private int resCompletion;

    @SerializedName("contestTermsConditionsUrl")
    @Expose
    private String contestTermsConditionsUrl;

    public boolean isResource() {
        return isResource;
    }

    public String getAward() {
        return award;
    }

    public String getAwardFullDescription() {
        return awardFullDescription;
    }

    public String getActivity() {
        return activity;
    }

    public String getHowToEarnPoints() {
        return howToEarnPoints;
    }

    public Object getData() {
        return data;
    }

    public Object getContestPointActions() {
        return contestPointActions;
    }

    public int getResCompletion() {
        return resCompletion;
    }

    public String getContestTermsConditionsUrl() {
        return contestTermsConditionsUrl;
    }
}
