package com.dorvetec.model.response.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server reply to a contact change: the contact as the server now holds it.
 */
public class UpdateContactResponse {

    @SerializedName("data")
    @Expose
    public List<ContactListResponse> data;
}
