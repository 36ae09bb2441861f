/*
 * Room DAO for the user's personal resources, read in name order ignoring case and written in
 * bulk.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorvetec.data.entity.PersonalResourceEntity;

import java.util.List;

@Dao
public interface PersonalResourceDao {

    /**
     * NOCASE ordering puts "apple" before "Banana"; plain ordering would put capital letters
     * first.
     */
    @Query("SELECT * FROM personal_resources ORDER BY name COLLATE NOCASE")
    List<PersonalResourceEntity> getAll();

    /** Names match as a case-insensitive part of the name. */
    @Query("SELECT * FROM personal_resources WHERE name LIKE '%' || :query || '%'"
            + " ORDER BY name COLLATE NOCASE")
    List<PersonalResourceEntity> search(String query);

    /**
     * Rows with an existing primary key are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<PersonalResourceEntity> items);

    @Query("DELETE FROM personal_resources")
    void deleteAll();

    /**
     * Deletes by resourceId, the same value the tree builder uses as the item id.
     */
    @Query("DELETE FROM personal_resources WHERE resourceId = :resourceId")
    void deleteById(long resourceId);
}
