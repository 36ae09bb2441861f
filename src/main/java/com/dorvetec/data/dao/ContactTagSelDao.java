/*
 * Stores the tag selection as rows that are cleared, inserted one by one and then read back whole.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dorvetec.data.entity.ContactTagSelEntity;

import java.util.List;

@Dao
public interface ContactTagSelDao {

    @Query("DELETE FROM contact_tag_sel")
    void deleteAll();

    /**
     * No conflict strategy is set, so a duplicate primary key throws.
     */
    @Insert
    void insert(ContactTagSelEntity item);

    @Query("SELECT * FROM contact_tag_sel")
    List<ContactTagSelEntity> getContactTagSels();
}
