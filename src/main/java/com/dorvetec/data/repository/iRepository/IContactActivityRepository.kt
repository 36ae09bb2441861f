/*
 * Contract for storing and reading contact activities, implemented over ContactActivityDao by
 * ContactActivityRepository.
 */
package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.ContactActivityEntity

interface IContactActivityRepository {
    /**
     * Pair with insertContactActivities to replace one contact's activities.
     */
    fun deleteActivitiesForContactId(contactId: Long)

    fun insertContactActivities(items: List<ContactActivityEntity>)

    fun deleteAll()

    fun getActivityByContactId(contactId: Long): List<ContactActivityEntity>

    fun getContactActivities(): List<ContactActivityEntity>

    /** Activities whose text contains searchText. */
    fun getContactActivities(searchText: String): List<ContactActivityEntity>
}
