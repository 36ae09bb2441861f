package com.dorvetec.model.response.resources;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The default texts of a new personal resource, as {"resource": {"resourceShortMessage": ...,
 * "resourceLongMessage": ...}}; the short one uses &lt;br&gt; for line breaks.
 */
public class ShortMessageResp {

    @SerializedName("resource")
    @Expose
    public Resource resource;

    public static class Resource {

        @SerializedName("resourceShortMessage")
        @Expose
        public String resourceShortMessage;

        @SerializedName("resourceLongMessage")
        @Expose
        public String resourceLongMessage;
    }
}
