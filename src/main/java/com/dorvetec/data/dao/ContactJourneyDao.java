/*
 * Room DAO for contact journeys, looked up by their own id or grouped by contactId. Inserts
 * replace any row that shares a primary key.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorvetec.data.entity.ContactJourneyEntity;

import java.util.List;

@Dao
public interface ContactJourneyDao {

    @Query("SELECT * FROM contact_journeys WHERE contactId = :contactId")
    List<ContactJourneyEntity> getByContactId(long contactId);

    /**
     * Null when no journey has this id.
     */
    @Query("SELECT * FROM contact_journeys WHERE id = :id LIMIT 1")
    ContactJourneyEntity getById(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ContactJourneyEntity item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ContactJourneyEntity> items);

    /**
     * Removes all of one contact's journeys at once.
     */
    @Query("DELETE FROM contact_journeys WHERE contactId = :contactId")
    void deleteByContactId(long contactId);
}
