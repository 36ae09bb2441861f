package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A company resource. accountResourceTypeId is its kind (1 sound, 2 and 9 video, 3 PDF, 4 Excel,
 * 5 Word, 6 PowerPoint, 7 image, 8 link, 10 text only, 11 page). greyOut marks a resource that
 * an unpaid account sees greyed out. contactId is set when the resource was fetched for that one
 * contact, and is null for a resource every contact can get.
 */
@Entity(tableName = "resources")
public class ResourceEntity {

    @PrimaryKey
    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("subject")
    @Expose
    private String subject;

    @SerializedName("shortMessage")
    @Expose
    private String shortMessage;

    @SerializedName("externalDescription")
    @Expose
    private String externalDescription;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("accountResourceTypeId")
    @Expose
    private int accountResourceTypeId;

    @SerializedName("greyOut")
    @Expose
    private boolean greyOut;

    private Long contactId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public String getExternalDescription() {
        return externalDescription;
    }

    public void setExternalDescription(String externalDescription) {
        this.externalDescription = externalDescription;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getAccountResourceTypeId() {
        return accountResourceTypeId;
    }

    public void setAccountResourceTypeId(int accountResourceTypeId) {
        this.accountResourceTypeId = accountResourceTypeId;
    }

    public boolean isGreyOut() {
        return greyOut;
    }

    public void setGreyOut(boolean greyOut) {
        this.greyOut = greyOut;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }
}
