/*
 * Room DAO for the reminders attached to contacts. It offers a live list for each contact, the
 * next reminder after a given moment, and bulk writes and deletes.
 */
package com.dorvetec.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorvetec.data.entity.ContactRemainderEntity;

import java.util.Date;
import java.util.List;

@Dao
public interface ContactRemainderDao {

    /** The contact's reminders, latest first; emits again whenever the table changes. */
    @Query("SELECT * FROM contact_remainders WHERE contactId = :contactId ORDER BY eventDate DESC")
    LiveData<List<ContactRemainderEntity>> observeByContactId(long contactId);

    /** The contact's first reminder after the given time. */
    @Query("SELECT * FROM contact_remainders WHERE contactId = :contactId AND eventDate > :after"
            + " ORDER BY eventDate ASC LIMIT 1")
    ContactRemainderEntity getFirstAfter(long contactId, Date after);

    /**
     * All reminders of every contact, in no set order.
     */
    @Query("SELECT * FROM contact_remainders")
    List<ContactRemainderEntity> getAll();

    /**
     * Deletes by the reminder's own id, not by contact.
     */
    @Query("DELETE FROM contact_remainders WHERE id = :id")
    void deleteById(long id);

    /**
     * Clears the reminders of all contacts.
     */
    @Query("DELETE FROM contact_remainders")
    void deleteAll();

    /**
     * Rows with an existing primary key are replaced. Date values are stored through the
     * database's type converters.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ContactRemainderEntity> items);
}
