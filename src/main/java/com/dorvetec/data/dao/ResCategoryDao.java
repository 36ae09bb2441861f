/*
 * Room DAO for resource categories: read them all, and insert with replace.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorvetec.data.entity.ResCategoryEntity;

import java.util.List;

@Dao
public interface ResCategoryDao {

    /**
     * No ORDER BY, so row order is not defined.
     */
    @Query("SELECT * FROM res_categories")
    List<ResCategoryEntity> getCategories();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ResCategoryEntity> items);
}
