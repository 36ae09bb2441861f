package com.dorvetec.model.response.promos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A rewards contest as the contest list shows it; its id opens the details.
 */
public class PromoContest {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("award")
    @Expose
    private String award;

    /** Server UTC text, "yyyy-MM-dd HH:mm:ss". */
    @SerializedName("endDate")
    @Expose
    private String endDate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAward() {
        return award;
    }

    public String getEndDate() {
        return endDate;
    }
}
