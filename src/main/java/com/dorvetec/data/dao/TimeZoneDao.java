/*
 * Room DAO that stores the list of time zones, read whole and written with replace.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorvetec.data.entity.TimeZoneEntity;

import java.util.List;

@Dao
public interface TimeZoneDao {

    /**
     * No ORDER BY, so row order is not defined.
     */
    @Query("SELECT * FROM time_zones")
    List<TimeZoneEntity> getTimeZones();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<TimeZoneEntity> items);
}
