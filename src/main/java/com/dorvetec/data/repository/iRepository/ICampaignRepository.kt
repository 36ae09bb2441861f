/*
 * Looks up one stored campaign by id, with a nullable result.
 */
package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.CampaignEntity

interface ICampaignRepository {
    fun getCampaignById(campaignId: Long): CampaignEntity?
}
