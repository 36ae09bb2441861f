package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dorvetec.data.entity.CampaignEntity;

@Dao
public interface CampaignDao {

    @Query("SELECT * FROM campaigns WHERE id = :campaignId LIMIT 1")
    CampaignEntity getCampaignById(long campaignId);
}
