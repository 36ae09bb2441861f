package com.dorvetec.model.response.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification of the user. contactId is 0 when it is about no contact; type 2 is about the
 * resource sourceId, 6 an event reminder, 13 the event item sourceId. isView is 0 while unread.
 */
public class Notification {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("contactId")
    @Expose
    private long contactId;

    @SerializedName("subject")
    @Expose
    private String subject;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("sourceId")
    @Expose
    private long sourceId;

    @SerializedName("isView")
    @Expose
    private int isView;

    /** Server UTC text, "yyyy-MM-dd HH:mm:ss". */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    public long getId() {
        return id;
    }

    public long getContactId() {
        return contactId;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public long getSourceId() {
        return sourceId;
    }

    public int getIsView() {
        return isView;
    }

    public void setIsView(int isView) {
        this.isView = isView;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
