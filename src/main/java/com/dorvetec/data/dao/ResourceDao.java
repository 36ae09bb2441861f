package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.dorvetec.data.entity.ResourceEntity;

import java.util.List;

/**
 * Company resources. Names match as a case-insensitive part of the name.
 */
@Dao
public interface ResourceDao {

    @Query("SELECT * FROM resources WHERE id = :resourceId LIMIT 1")
    ResourceEntity getResourceById(long resourceId);

    /** With hideGreyOut, resources an unpaid account sees greyed out are left out. */
    @Query("SELECT * FROM resources WHERE name LIKE '%' || :name || '%'"
            + " AND (:hideGreyOut = 0 OR greyOut = 0) ORDER BY name COLLATE NOCASE")
    List<ResourceEntity> searchByName(String name, boolean hideGreyOut);

    /** Resources for every contact, plus those fetched for contactId (none when it is null). */
    @Query("SELECT * FROM resources WHERE name LIKE '%' || :query || '%'"
            + " AND (contactId IS NULL OR contactId = :contactId) ORDER BY name COLLATE NOCASE")
    List<ResourceEntity> search(String query, Long contactId);

    /** 1 when the table has a row, else 0. */
    @Query("SELECT EXISTS(SELECT 1 FROM resources)")
    int isAtListOneItemExists();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ResourceEntity> items);

    @Query("DELETE FROM resources WHERE contactId IS NULL")
    void deleteAllForEveryone();

    /** Replaces the resources for every contact with items (those fetched for one contact stay). */
    @Transaction
    default void deleteAllAndAdd(List<ResourceEntity> items) {
        deleteAllForEveryone();
        insert(items);
    }
}
