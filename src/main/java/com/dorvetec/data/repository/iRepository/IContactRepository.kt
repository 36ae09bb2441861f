package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.model.response.contact.ContactListResponse
import com.dorvetec.model.response.training.BaseResponse
import com.dorvetec.util.ContactFilterMatchType

interface IContactRepository {
    fun getContactByContactId(contactId: Long): ContactEntity?

    fun deleteContactById(contactId: Long)

    fun getContactCountByCampaignId(campaignId: Long): Int

    /** Inserts the contact, or replaces the stored one with the same id. */
    fun addContact(contact: ContactEntity)

    fun updateContactImage(contactId: Long, imageUrl: String?)

    /** Number of contacts on the hot list. */
    fun getHotContactCount(): Int

    /** A stored contact that looks like the same person: same name, else an e-mail, else a phone. */
    fun search(firstName: String?, lastName: String?, emails: List<String>, phones: List<String>): ContactEntity?

    /** Candidates other than contactId that hold the e-mail address. */
    fun isEmailExists(contactId: Long, emails: String): List<ContactEntity?>

    fun getContactsByEmail(emails: String): List<ContactEntity?>

    /**
     * All (or hot) contacts matching the query, the label set ids (when tagIds is not empty) and
     * the statuses, in the order of sortType.
     */
    fun searchWithSorting(
        sortType: Int,
        isHot: Boolean,
        searchQuery: String,
        tagIds: List<Long>,
        ids: List<Long?>,
        selectedCampaignStatus: List<Long>,
        selectedResourceStatus: List<Long>,
        @ContactFilterMatchType appliedFilterMatchType: Int
    ): List<ContactEntity>

    @Throws(ExThrowable::class)
    suspend fun fetchFromNetwork(): BaseResponse<List<ContactListResponse>>

    suspend fun addToLocalDatabase(items: List<ContactEntity>)

    suspend fun deleteOtherItems(idsToKeep: List<Long>)

    suspend fun deleteAllAndAdd(items: List<ContactEntity>)

    fun isAtListOneItemExists(): Boolean

    /** Contacts whose ids are not in contactIds. */
    fun getAllOtherContacts(contactIds: List<Long>): List<ContactEntity>
}
