package com.dorvetec.model.response.teammate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A teammate, a user found by e-mail, or an invitation to the user. For an invitation,
 * reqByUserId is the user who sent it. Serializable: the invites swipe screen keeps the list in
 * its arguments.
 */
public class TeammateItem implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("reqByUserId")
    @Expose
    private long reqByUserId;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public long getReqByUserId() {
        return reqByUserId;
    }
}
