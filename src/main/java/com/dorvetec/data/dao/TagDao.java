/*
 * Room DAO for tag definitions, kept apart from the contact links in contact_tags.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorvetec.data.entity.TagEntity;

import java.util.List;

@Dao
public interface TagDao {

    /**
     * Null when no tag has this id.
     */
    @Query("SELECT * FROM tags WHERE id = :tagId LIMIT 1")
    TagEntity getTagById(long tagId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TagEntity tag);

    /**
     * Sorted by name, ignoring ASCII case.
     */
    @Query("SELECT * FROM tags ORDER BY name COLLATE NOCASE")
    List<TagEntity> getTags();
}
