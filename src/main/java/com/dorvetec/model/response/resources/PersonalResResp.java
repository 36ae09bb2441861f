package com.dorvetec.model.response.resources;

import com.dorvetec.data.entity.PersonalResourceEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply to a personal-resource save: status 200 on success with the resource as stored,
 * else the server's message.
 */
public class PersonalResResp {

    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private PersonalResourceEntity data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PersonalResourceEntity getData() {
        return data;
    }
}
