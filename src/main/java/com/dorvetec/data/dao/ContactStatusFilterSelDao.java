/*
 * Stores the selected status filters as rows of type and status; the set is cleared and written
 * again as a whole.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dorvetec.data.entity.ContactStatusFilterSelEntity;

import java.util.List;

@Dao
public interface ContactStatusFilterSelDao {

    @Query("DELETE FROM contact_status_filter_sel")
    void deleteAll();

    @Insert
    void insert(List<ContactStatusFilterSelEntity> items);

    /**
     * Returns only the status column of rows with this type.
     */
    @Query("SELECT status FROM contact_status_filter_sel WHERE type = :type")
    List<Long> getSelectedStatus(long type);
}
