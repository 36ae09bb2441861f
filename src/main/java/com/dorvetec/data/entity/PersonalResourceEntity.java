/*
 * Maps a resource the user made to the personal_resources table and, through Gson, to server JSON
 * keys of the same names. Every field is a String, Long, long or int, so the whole object can be
 * written with Java serialization. No serialVersionUID is declared, so the default one computed
 * from the class applies, and it changes when the fields change.
 */
package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A resource the user made: either a link of their own, or a company resource
 * (companyResourceId) sent with their own text. It travels to the edit screen as a Serializable.
 */
@Entity(tableName = "personal_resources")
public class PersonalResourceEntity implements Serializable {

    /**
     * The server's resourceId is the row key; Room does not generate it.
     */
    @PrimaryKey
    @SerializedName("resourceId")
    @Expose
    private long resourceId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("subject")
    @Expose
    private String subject;

    @SerializedName("shortMessage")
    @Expose
    private String shortMessage;

    @SerializedName("longMessage")
    @Expose
    private String longMessage;

    /**
     * Plain text; nothing here checks that it is a well-formed link.
     */
    @SerializedName("link")
    @Expose
    private String link;

    /**
     * A boxed Long, so it can be null when the JSON leaves it out or sends null, where a primitive
     * would read 0.
     */
    @SerializedName("companyResourceId")
    @Expose
    private Long companyResourceId;

    /**
     * Also nullable, so a resource can be stored with no category id at all.
     */
    @SerializedName("categoryId")
    @Expose
    private Long categoryId;

    /**
     * A primitive int: a missing or null JSON value leaves it at 0.
     */
    @SerializedName("accountResourceTypeId")
    @Expose
    private int accountResourceTypeId;

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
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

    public String getLongMessage() {
        return longMessage;
    }

    public void setLongMessage(String longMessage) {
        this.longMessage = longMessage;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Long getCompanyResourceId() {
        return companyResourceId;
    }

    public void setCompanyResourceId(Long companyResourceId) {
        this.companyResourceId = companyResourceId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public int getAccountResourceTypeId() {
        return accountResourceTypeId;
    }

    public void setAccountResourceTypeId(int accountResourceTypeId) {
        this.accountResourceTypeId = accountResourceTypeId;
    }
}
