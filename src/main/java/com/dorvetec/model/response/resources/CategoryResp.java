package com.dorvetec.model.response.resources;

import com.dorvetec.data.entity.ResCategoryEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's list of personal-resource categories; status 200 means success, and message
 * holds the server's text otherwise.
 */
public class CategoryResp {

    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<ResCategoryEntity> list;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ResCategoryEntity> getList() {
        return list;
    }
}
