/*
 * Room DAO for contact status rows, read, deleted and replaced by contactId.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorvetec.data.entity.ContactStatusEntity;

@Dao
public interface ContactStatusDao {

    /**
     * LIMIT 1 with no order, so if a contact has several rows any one can come back; null when
     * there are none.
     */
    @Query("SELECT * FROM contact_status WHERE contactId = :contactId LIMIT 1")
    ContactStatusEntity getFirstByContactId(long contactId);

    @Query("DELETE FROM contact_status WHERE contactId = :contactId")
    void deleteByContactId(long contactId);

    /**
     * Replaces a row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ContactStatusEntity item);
}
