/*
 * Room access to stored contact activities. A contact's list is refreshed by deleting it by
 * contact id and then inserting the new list, which overwrites rows with clashing keys. Rows can
 * also be read all at once or by contact, searched by description, or all deleted.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorvetec.data.entity.ContactActivityEntity;

import java.util.List;

@Dao
public interface ContactActivityDao {

    @Query("DELETE FROM contact_activities WHERE contactId = :contactId")
    void deleteByContactId(long contactId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ContactActivityEntity> items);

    @Query("DELETE FROM contact_activities")
    void deleteAll();

    @Query("SELECT * FROM contact_activities WHERE contactId = :contactId")
    List<ContactActivityEntity> getByContactId(long contactId);

    /**
     * Returns an empty list, not null, when the table has no rows.
     */
    @Query("SELECT * FROM contact_activities")
    List<ContactActivityEntity> getAll();

    /** Activities whose text contains searchText (case ignored for ASCII letters). */
    @Query("SELECT * FROM contact_activities WHERE description LIKE '%' || :searchText || '%'")
    List<ContactActivityEntity> search(String searchText);
}
