package com.dorvetec.model.response.teammate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's teammates and the invitations the user has not answered yet.
 */
public class TeammatesResp {

    @SerializedName("teammates")
    @Expose
    private List<TeammateItem> teammates;

    @SerializedName("invites")
    @Expose
    private List<TeammateItem> invites;

    public List<TeammateItem> getTeammates() {
        return teammates;
    }

    public List<TeammateItem> getInvites() {
        return invites;
    }
}
