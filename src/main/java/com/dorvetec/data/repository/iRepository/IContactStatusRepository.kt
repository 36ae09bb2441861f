/*
 * Contract for a contact's status rows: read the first, delete all for a contact, insert one.
 */
package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.ContactStatusEntity

interface IContactStatusRepository {
    fun getFirstContactStatusByContactId(contactId: Long): ContactStatusEntity?

    fun deleteByContactId(contactId: Long)

    fun insertContactStatus(item: ContactStatusEntity)
}
