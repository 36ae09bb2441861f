package com.dorvetec.model.response.training.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A module of a training course; moduleVideo is the address of its video.
 */
public class ModuleList {

    @SerializedName("id")
    @Expose
    public long id;

    @SerializedName("courseId")
    @Expose
    public String courseId;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("moduleVideo")
    @Expose
    public String moduleVideo;
}
