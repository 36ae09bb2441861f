/*
 * Stores the chosen contact status filters through ContactStatusFilterSelDao and reads back the
 * chosen ids for one filter type at a time.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.ContactStatusFilterSelDao
import com.dorvetec.data.entity.ContactStatusFilterSelEntity
import com.dorvetec.data.repository.iRepository.IContactStatusFilterSelRepository
import javax.inject.Inject

class ContactStatusFilterSelRepository @Inject constructor(
    private val contactStatusFilterSelDao: ContactStatusFilterSelDao
) : IContactStatusFilterSelRepository {
    override fun deleteAll() = contactStatusFilterSelDao.deleteAll()

    override fun insertContactStatusFilterSels(items: List<ContactStatusFilterSelEntity>) =
        contactStatusFilterSelDao.insert(items)

    override fun getSelectedCampaignStatus(): List<Long> = contactStatusFilterSelDao.getSelectedStatus(CAMPAIGN)

    override fun getSelectedResourceStatus(): List<Long> = contactStatusFilterSelDao.getSelectedStatus(RESOURCE)

    /**
     * getSelectedStatus is handed one of these codes, and it selects from the rows written by
     * insertContactStatusFilterSels, so those rows must carry the same codes.
     */
    private companion object {
        const val CAMPAIGN = 1L
        const val RESOURCE = 2L
    }
}
