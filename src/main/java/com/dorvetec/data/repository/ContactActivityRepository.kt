/*
 * Implements IContactActivityRepository as a thin layer over ContactActivityDao: every method
 * forwards its arguments to one DAO call and returns that call's result, so matching, ordering and
 * filtering rules live in the DAO queries. Deleting by contact and inserting are separate calls,
 * so a caller replacing one contact's activities must run both itself, delete first.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.ContactActivityDao
import com.dorvetec.data.entity.ContactActivityEntity
import com.dorvetec.data.repository.iRepository.IContactActivityRepository
import javax.inject.Inject

class ContactActivityRepository @Inject constructor(private val contactActivityDao: ContactActivityDao) : IContactActivityRepository {
    override fun deleteActivitiesForContactId(contactId: Long) = contactActivityDao.deleteByContactId(contactId)

    override fun insertContactActivities(items: List<ContactActivityEntity>) = contactActivityDao.insert(items)

    override fun deleteAll() = contactActivityDao.deleteAll()

    override fun getActivityByContactId(contactId: Long): List<ContactActivityEntity> =
        contactActivityDao.getByContactId(contactId)

    override fun getContactActivities(): List<ContactActivityEntity> = contactActivityDao.getAll()

    override fun getContactActivities(searchText: String): List<ContactActivityEntity> =
        contactActivityDao.search(searchText)
}
