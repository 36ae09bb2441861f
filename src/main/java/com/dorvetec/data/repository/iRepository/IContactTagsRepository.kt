package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.ContactTagsEntity

interface IContactTagsRepository {
    fun getContactTags(): List<ContactTagsEntity>

    /** One entry for each label in use on the account's contacts. */
    fun getAccountTags(): List<ContactTagsEntity>

    fun getContactTagByContactId(contactId: Long): List<ContactTagsEntity>

    fun deleteTagsByContactId(contactId: Long)

    fun addContactTag(item: ContactTagsEntity)
}
