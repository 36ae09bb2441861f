/*
 * Contract for the saved contact status filter, whose rows carry a type code that tells campaign
 * statuses from resource statuses.
 */
package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.ContactStatusFilterSelEntity

interface IContactStatusFilterSelRepository {
    fun deleteAll()

    fun insertContactStatusFilterSels(items: List<ContactStatusFilterSelEntity>)

    /** Chosen campaign statuses (type 1). */
    fun getSelectedCampaignStatus(): List<Long>

    /** Chosen resource statuses (type 2). */
    fun getSelectedResourceStatus(): List<Long>
}
