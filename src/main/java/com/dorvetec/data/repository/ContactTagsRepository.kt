/*
 * Reads and writes the links between contacts and labels through ContactTagsDao, one DAO call per
 * method.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.ContactTagsDao
import com.dorvetec.data.entity.ContactTagsEntity
import com.dorvetec.data.repository.iRepository.IContactTagsRepository
import javax.inject.Inject

class ContactTagsRepository @Inject constructor(private val contactTagsDao: ContactTagsDao) : IContactTagsRepository {
    override fun getContactTags(): List<ContactTagsEntity> = contactTagsDao.getContactTags()

    override fun getAccountTags(): List<ContactTagsEntity> = contactTagsDao.getAccountTags()

    override fun getContactTagByContactId(contactId: Long): List<ContactTagsEntity> =
        contactTagsDao.getContactTagByContactId(contactId)

    /**
     * Removes only this contact's links; to reset a contact's labels, call this first, then
     * addContactTag once per label, one row per call.
     */
    override fun deleteTagsByContactId(contactId: Long) = contactTagsDao.deleteTagsByContactId(contactId)

    override fun addContactTag(item: ContactTagsEntity) = contactTagsDao.insert(item)
}
