/*
 * Maps a resource category to the res_categories table and to the server JSON keys id and name.
 */
package com.dorvetec.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category that personal resources are filed under.
 */
@Entity(tableName = "res_categories")
public class ResCategoryEntity {

    /**
     * The server's id is the row key; Room does not generate it.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("name")
    @Expose
    private String name;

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
}
