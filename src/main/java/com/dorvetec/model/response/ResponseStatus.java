package com.dorvetec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply to a save: whether it succeeded, and the server's text when it did not.
 */
public class ResponseStatus {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("error")
    @Expose
    private String error;

    public boolean getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
