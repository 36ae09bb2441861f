/*
 * Room access to stored campaigns: look one up by id, or insert one, which replaces any row with a
 * clashing key.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorvetec.data.entity.CampaignEntity;

@Dao
public interface CampaignDao {

    /**
     * Returns null when no campaign has that id.
     */
    @Query("SELECT * FROM campaigns WHERE id = :campaignId LIMIT 1")
    CampaignEntity getCampaignById(long campaignId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CampaignEntity campaign);
}
