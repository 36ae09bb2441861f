/*
 * Gives ICampaignRepository its one lookup, a campaign by id, by passing the call straight to
 * CampaignDao and returning the nullable result unchanged.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.CampaignDao
import com.dorvetec.data.entity.CampaignEntity
import com.dorvetec.data.repository.iRepository.ICampaignRepository
import javax.inject.Inject

class CampaignRepository @Inject constructor(private val campaignDao: CampaignDao) : ICampaignRepository {
    override fun getCampaignById(campaignId: Long): CampaignEntity? = campaignDao.getCampaignById(campaignId)
}
