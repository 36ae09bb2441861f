package com.dorvetec.model.response.account;

import com.dorvetec.model.entries.profile.UserAccount;
import com.dorvetec.model.response.ResponseStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply to a sign-in: the session token and the signed-in user's account.
 */
public class SignInResponse extends ResponseStatus {

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("data")
    @Expose
    private UserAccount account;

    public String getToken() {
        return token;
    }

    public UserAccount getAccount() {
        return account;
    }
}
