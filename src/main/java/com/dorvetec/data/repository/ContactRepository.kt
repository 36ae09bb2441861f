/*
 * Serves contacts from the local DAO. It answers duplicate lookups and builds the filtered, sorted
 * list behind contact search. searchWithSorting loads every contact, or only the hot ones, then
 * runs applySearchFilter (text, notes, tag ids, status) and finally exactly one sort chosen by
 * sortType. The remainder and campaign sorts first write looked-up values onto the entities they
 * receive, so those entities are changed in place. The remaining methods hand sync data from the
 * network service to the DAO.
 */
package com.dorvetec.data.repository

import android.text.TextUtils
import android.util.Log
import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.dao.ContactDao
import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.data.repository.iRepository.ICampaignRepository
import com.dorvetec.data.repository.iRepository.IContactNotesRepository
import com.dorvetec.data.repository.iRepository.IContactRemainderRepository
import com.dorvetec.data.repository.iRepository.IContactRepository
import com.dorvetec.data.service.iService.IInitialSyncService
import com.dorvetec.model.response.contact.ContactListResponse
import com.dorvetec.model.response.training.BaseResponse
import com.dorvetec.util.ContactFilterMatchType
import com.dorvetec.util.Contact_Filter_MATCH_ALL
import java.util.Locale
import javax.inject.Inject
import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsLast

class ContactRepository @Inject constructor(
    private val contactDao: ContactDao,
    private val contactRemainderRepository: IContactRemainderRepository,
    private val contactCampaignRepository: ICampaignRepository,
    private val contactNotesRepository: IContactNotesRepository,
    private val initialSyncService: IInitialSyncService
) : IContactRepository {
    override fun getContactByContactId(contactId: Long): ContactEntity? {
        return contactDao.getContactByContactId(contactId)
    }

    override fun deleteContactById(contactId: Long) {
        contactDao.deleteById(contactId)
    }

    /**
     * Gets the count by loading the campaign's whole contact list and taking its size, so cost
     * grows with the number of rows.
     */
    override fun getContactCountByCampaignId(campaignId: Long): Int {
        return contactDao.getContactByCampaignId(campaignId).size
    }

    override fun addContact(contact: ContactEntity) {
        contactDao.insert(contact)
    }
    override fun updateContactImage(contactId: Long, imageUrl: String?) {
        contactDao.updateContactImage(contactId, imageUrl)
    }

    /**
     * Hot contacts are the ones the DAO returns for the bounds 50 and 1000. searchWithSorting
     * passes the same bounds when isHot is set, so change both together or the count and the hot
     * list will disagree.
     */
    override fun getHotContactCount():Int{
        return contactDao.getContactByPoints(50, 1000).size
    }

    /**
     * Looks for an existing contact in priority order: full name, then emails, then phones. The
     * first non-null hit wins, so a name match is returned even if a different record matches the
     * email. Returns null when nothing matches or every input is empty.
     */
    override fun search(
        firstName: String?,
        lastName: String?,
        emails: List<String>,
        phones: List<String>
    ): ContactEntity? {
        // TextUtils.isEmpty treats null and "" alike, so the non-null assertions below only run on
        // non-null names. A single name alone never triggers the name query.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
            val entity: ContactEntity? = contactDao.searchSameContact(firstName!!, lastName!!)
            if (entity != null) {
                return entity
            }
        }
        if (!emails.isEmpty()) {
            val entity: ContactEntity? = contactDao.searchSameContactByEmails(emails)
            if (entity != null) {
                return entity
            }
        }
        if (!phones.isEmpty()) {
            val entity: ContactEntity? = contactDao.searchSameContactByPhones(phones)
            if (entity != null) {
                return entity
            }
        }
        return null
    }

    override fun isEmailExists(contactId: Long, emails: String): List<ContactEntity?> {
        return contactDao.isEmailExists(contactId, emails)
    }

    override fun getContactsByEmail(emails: String): List<ContactEntity?> {
        return contactDao.getContactsByEmail(emails)
    }

    override fun searchWithSorting(
        sortType: Int,
        isHot: Boolean,
        searchQuery: String,
        tagIds: List<Long>,
        ids: List<Long?>,
        selectedCampaignStatus: List<Long>,
        selectedResourceStatus: List<Long>,
        @ContactFilterMatchType appliedFilterMatchType: Int
    ): List<ContactEntity> {
        // Uses the same 50 and 1000 bounds as getHotContactCount.
        var all = if (isHot) contactDao.searchSortNewToOld(50, 1_000)
        else contactDao.searchSortNewToOld()

        // The query is lowercased once here. applySearchFilter compares it against lowercased
        // fields, so a direct caller of applySearchFilter must also pass a lowercased query.
        all = applySearchFilter(
            all, searchQuery.lowercase(Locale.getDefault()), tagIds, ids,
            selectedCampaignStatus, selectedResourceStatus, appliedFilterMatchType
        )

        // No branch exists for 5. Like any unknown code, it falls through to the
        // first-name/last-name sort.
        return when (sortType) {
            1 -> sortByNewToOld(all)
            2 -> sortByOldToNew(all)
            3 -> sortByRemainders(all)
            4 -> sortByCampaigns(all)
            6 -> sortByStars(all)
            7 -> sortByPoints(all)
            8 -> sortByMostRecent(all)
            else -> sortByFirstNameLastName(all)
        }
    }

    /**
     * Narrows contacts in three stages: an optional id restriction, a text match and the status
     * filter. Only the emptiness of tagIds is checked; its values are never read. Contacts are
     * kept only when their id appears in contactIds, which is expected to hold the contacts
     * carrying the selected tags. An empty query skips the notes lookup and the text match
     * entirely.
     */
    fun applySearchFilter(
        contacts: List<ContactEntity>, searchQuery: String,
        tagIds: List<Long>,
        contactIds: List<Long?>,
        selectedCampaignStatus: List<Long>,
        selectedResourceStatus: List<Long>,
        @ContactFilterMatchType appliedFilterMatchType: Int
    ): List<ContactEntity> {
        if (searchQuery.isEmpty()) {
            return if (tagIds.isEmpty()) {
                contacts.filter {
                    applyStatusFilter(
                        it,
                        selectedCampaignStatus,
                        selectedResourceStatus,
                        appliedFilterMatchType
                    )
                }
            } else {
                // An empty query with tags selected still applies the id restriction. Example:
                // contactIds [4, 9] keeps at most contacts 4 and 9, and then only if they pass the
                // status filter.
                contacts.filter { contactIds.contains(it.id) }.filter {
                    applyStatusFilter(
                        it,
                        selectedCampaignStatus,
                        selectedResourceStatus,
                        appliedFilterMatchType
                    )
                }
            }
        }

        // Notes are searched by description with the already lowercased query. Any contact owning
        // a matching note passes the text test whatever its own fields hold.
        val contactNotes = contactNotesRepository.getContactNotesByDescription(searchQuery)
        val uniqueContactIdsWithNotes = contactNotes.map { it.contactId }.toSet()

        return if (tagIds.isEmpty()) {
            // A contact passes if any non-null field contains the query, or if "first last" does.
            // Example: the query "ann b" matches no single field of Ann Bell, but it does match
            // the joined "ann bell".
            contacts.filter { contact ->
                uniqueContactIdsWithNotes.contains(contact.id) ||
                        listOfNotNull(
                            contact.firstName,
                            contact.lastName,
                            contact.email,
                            contact.homeEmail,
                            contact.workEmail,
                            contact.otherEmail,
                            contact.phone,
                            contact.home,
                            contact.work,
                            contact.company,
                            contact.industry
                        ).any {
                            it.lowercase(
                                Locale.getDefault()
                            ).contains(searchQuery)
                        } ||
                        "${contact.firstName?.lowercase(Locale.getDefault())} ${
                            contact.lastName?.lowercase(
                                Locale.getDefault()
                            )
                        }".contains(searchQuery)
            }.filter {
                applyStatusFilter(
                    it,
                    selectedCampaignStatus,
                    selectedResourceStatus,
                    appliedFilterMatchType
                )
            }
        } else {
            // With tags selected, only contacts in contactIds can match. Industry is not searched in
            // this branch.
            contacts.filter { contactIds.contains(it.id) }.filter { contact ->
                uniqueContactIdsWithNotes.contains(contact.id) ||
                        ((contactIds.contains(contact.id)) && listOfNotNull(
                            contact.firstName,
                            contact.lastName,
                            contact.email,
                            contact.homeEmail,
                            contact.workEmail,
                            contact.otherEmail,
                            contact.phone,
                            contact.home,
                            contact.work,
                            contact.company
                        ).any {
                            it.lowercase(
                                Locale.getDefault()
                            ).contains(searchQuery)
                        }) ||
                        "${contact.firstName?.lowercase(Locale.getDefault())} ${
                            contact.lastName?.lowercase(
                                Locale.getDefault()
                            )
                        }".contains(searchQuery)
            }.filter {
                applyStatusFilter(
                    it,
                    selectedCampaignStatus,
                    selectedResourceStatus,
                    appliedFilterMatchType
                )
            }
        }
    }

    /**
     * Decides whether one contact passes the campaign and resource status selections. When both
     * lists are empty, every contact is kept.
     */
    private fun applyStatusFilter(
        contactEntity: ContactEntity, selectedCampaignStatus: List<Long>,
        selectedResourceStatus: List<Long>,
        @ContactFilterMatchType appliedFilterMatchType: Int
    ): Boolean {
        return when {
            selectedCampaignStatus.isEmpty() && selectedResourceStatus.isEmpty() -> {
                true
            }

            // MATCH_ALL is AND. An empty list counts as matched, so only the non-empty list
            // decides. Example: campaign [2], resource [] keeps only contacts whose campaignStatus
            // is 2.
            appliedFilterMatchType == Contact_Filter_MATCH_ALL -> {
                var isCampaignStatusMatch = selectedCampaignStatus.isEmpty()
                var isResourceStatusMatch = selectedResourceStatus.isEmpty()

                // Check campaign status
                for (campaignStatus in selectedCampaignStatus) {
                    if (contactEntity.campaignStatus == campaignStatus) {
                        isCampaignStatusMatch = true
                        break
                    }
                }

                // Check resource status only if campaign status matched
                if (isCampaignStatusMatch) {
                    for (resourceStatus in selectedResourceStatus) {
                        if (contactEntity.resourceStatus == resourceStatus) {
                            isResourceStatusMatch = true
                            Log.v(
                                "applyStatusFilter",
                                "applyStatusFilter: ${resourceStatus} ${contactEntity.resourceStatus}"
                            )
                            break
                        }
                    }
                }
                (isCampaignStatusMatch && isResourceStatusMatch)
            }

            else -> {
                // Any other match type uses OR logic
                var isCampaignStatusMatch = selectedCampaignStatus.isEmpty()
                // OR branch. Example: with campaign [2] and resource [5], a contact with campaign
                // 2 is kept at once, campaign 3 with resource 5 is kept, and campaign 3 with
                // resource 4 is dropped. With only one list non-empty, that list alone decides,
                // because the final expression requires the resource list to be non-empty.
                var isResourceStatusMatch = selectedResourceStatus.isEmpty()

                // Check campaign status
                for (campaignStatus in selectedCampaignStatus) {
                    if (contactEntity.campaignStatus == campaignStatus) {
                        isCampaignStatusMatch = true
                        break
                    }
                }

                // If campaign status matches, no need to check resource status
                if (isCampaignStatusMatch && selectedCampaignStatus.isNotEmpty()) {
                    true
                } else {
                    // Check resource status
                    for (resourceStatus in selectedResourceStatus) {
                        if (contactEntity.resourceStatus == resourceStatus) {
                            isResourceStatusMatch = true
                            break
                        }
                    }

                    (selectedResourceStatus.isNotEmpty() && isResourceStatusMatch)
                }
            }
        }
    }

    fun sortByMostRecent(contacts: List<ContactEntity>): List<ContactEntity> {
        // Newest updatedAt comes first. Ties keep the order the list arrived in, since the sort is
        // stable.
        return contacts.sortedByDescending { it.updatedAt }
    }

    fun sortByRemainders(contacts: List<ContactEntity>): List<ContactEntity> {
        for (contact in contacts) {
            // Makes one repository call per contact. A contact with no future remainder gets
            // Long.MAX_VALUE, so it sorts after every dated one. The value is written onto the
            // entity and stays there after the call.
            val remainder = contactRemainderRepository.getContactRemainderGreaterThanNow(contact.id)
            contact.remainderDate = remainder?.eventDate?.time ?: Long.MAX_VALUE
        }
        return contacts.sortedBy { it.remainderDate }
    }

    fun sortByCampaigns(contacts: List<ContactEntity>): List<ContactEntity> {
        for (contact in contacts) {
            // Only a positive campaignId triggers a lookup. Other contacts keep whatever campaign
            // value they already carry, because the field is never cleared here.
            if (contact.campaignId > 0) {
                contact.campaign = contactCampaignRepository.getCampaignById(contact.campaignId)
            }
        }
        // nullsLast places contacts with no campaign, or a campaign whose sortId is null, after
        // all those with a sortId. Ascending sortId orders the rest.
        val campaignComparator = compareBy<ContactEntity, Long?>(nullsLast(naturalOrder())) {
            it.campaign?.sortId
        }
        return contacts.sortedWith(campaignComparator)
    }

    fun sortByStars(contacts: List<ContactEntity>): List<ContactEntity> {
        // Highest stars come first. Ties keep their incoming order.
        return contacts.sortedByDescending { it.stars }
    }

    fun sortByPoints(contacts: List<ContactEntity>): List<ContactEntity> {
        return contacts.sortedByDescending { it.points }
    }

    fun sortByNewToOld(contacts: List<ContactEntity>): List<ContactEntity> {
        // createdAt descending means the newest contact comes first. sortByOldToNew is the
        // ascending mirror of this sort.
        return contacts.sortedByDescending { it.createdAt }
    }

    fun sortByOldToNew(contacts: List<ContactEntity>): List<ContactEntity> {
        return contacts.sortedBy { it.createdAt }
    }

    fun sortByFirstNameLastName(contacts: List<ContactEntity>): List<ContactEntity> {
        // Comparison is case-insensitive in the default locale. compareBy ranks null below any
        // string, so contacts without a first name come first. Last name only breaks ties on first
        // name.
        val firstNameLastNameComparator = compareBy<ContactEntity> { it.firstName?.lowercase(Locale.getDefault()) }
            .thenBy { it.lastName?.lowercase(Locale.getDefault()) }
        return contacts.sortedWith(firstNameLastNameComparator)
    }


    /**
     * Delegates to the initial sync service. It is declared to throw ExThrowable, which callers
     * must catch.
     */
    @Throws(ExThrowable::class)
    override suspend fun fetchFromNetwork(): BaseResponse<List<ContactListResponse>> = initialSyncService.getContacts()
    override suspend fun addToLocalDatabase(items: List<ContactEntity>) {
        contactDao.insert(items)
    }
    /**
     * Passes the ids to keep straight to the DAO, which decides which rows go. An empty list is
     * forwarded unchanged.
     */
    override suspend fun deleteOtherItems(idsToKeep: List<Long>){
        contactDao.deleteOtherItems(idsToKeep)
    }
    /**
     * Delegates the clear-and-refill to the DAO in a single call rather than calling delete and
     * insert separately from here.
     */
    override suspend fun deleteAllAndAdd(items: List<ContactEntity>) {
        contactDao.deleteAllAndAdd(items)
    }

    /**
     * The DAO returns a number, and any value above zero counts as at least one contact existing.
     */
    override fun isAtListOneItemExists(): Boolean {
        val result = contactDao.isAtListOneItemExists()
        return result > 0
    }

    /**
     * Passes the id list straight to the DAO, which decides which contacts count as other.
     */
    override fun getAllOtherContacts(contactIds: List<Long>): List<ContactEntity> {
        return contactDao.getAllOtherContacts(contactIds)
    }
}
