/*
 * Room DAO for the link rows between contacts and tags; the tag definitions themselves are in the
 * tags table.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dorvetec.data.entity.ContactTagsEntity;

import java.util.List;

@Dao
public interface ContactTagsDao {

    /**
     * Every link row, for all contacts.
     */
    @Query("SELECT * FROM contact_tags")
    List<ContactTagsEntity> getContactTags();

    /** One row for each label in use on the account's contacts. */
    @Query("SELECT * FROM contact_tags GROUP BY tagId ORDER BY tag COLLATE NOCASE")
    List<ContactTagsEntity> getAccountTags();

    @Query("SELECT * FROM contact_tags WHERE contactId = :contactId")
    List<ContactTagsEntity> getContactTagByContactId(long contactId);

    /**
     * Removes every tag link of one contact and leaves the tags table untouched.
     */
    @Query("DELETE FROM contact_tags WHERE contactId = :contactId")
    void deleteTagsByContactId(long contactId);

    /**
     * Uses the default ABORT strategy, so a row with an existing primary key throws.
     */
    @Insert
    void insert(ContactTagsEntity item);
}
