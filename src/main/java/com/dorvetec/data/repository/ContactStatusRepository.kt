/*
 * Forwards IContactStatusRepository calls to ContactStatusDao; replacing a contact's status means
 * deleteByContactId followed by insertContactStatus.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.ContactStatusDao
import com.dorvetec.data.entity.ContactStatusEntity
import com.dorvetec.data.repository.iRepository.IContactStatusRepository
import javax.inject.Inject

class ContactStatusRepository @Inject constructor(private val contactStatusDao: ContactStatusDao) : IContactStatusRepository {
    /**
     * Which status counts as first is decided by the DAO query.
     */
    override fun getFirstContactStatusByContactId(contactId: Long): ContactStatusEntity? =
        contactStatusDao.getFirstByContactId(contactId)

    override fun deleteByContactId(contactId: Long) = contactStatusDao.deleteByContactId(contactId)

    override fun insertContactStatus(item: ContactStatusEntity) = contactStatusDao.insert(item)
}
