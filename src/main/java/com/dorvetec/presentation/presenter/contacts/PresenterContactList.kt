/*
 * Drives the contact list screen. `search` loads one page of contacts matching the query, the sort
 * from settings, the hot flag, the tag ids, the stored campaign and resource status filters and
 * the match type. It skips a reload when the same query object and sort were used last time.
 * `updateTags` rebuilds `tagList` from the DAO's tags, marks the selected ones and toggles the
 * filter indicator. `updateFilter` saves a new selection, forces the next search to reload,
 * rebuilds the tags and asks the view to search again. `getIds` returns the ids for the same
 * filters.
 */
package com.dorvetec.presentation.presenter.contacts

import android.text.TextUtils
import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.account.iAccount.IAccountController
import com.dorvetec.data.account.iAccount.ISettingsController
import com.dorvetec.data.dao.iDao.IDaoContacts
import com.dorvetec.data.entity.ContactStatusFilterSelEntity
import com.dorvetec.data.service.iService.IContactLumenService
import com.dorvetec.model.inner.ItemCount
import com.dorvetec.model.inner.ItemTag
import com.dorvetec.presentation.presenter.BasePresenter
import com.dorvetec.presentation.view.contacts.ViewContactList
import com.dorvetec.util.ContactFilterMatchType

import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

import moxy.InjectViewState

@InjectViewState
class PresenterContactList : BasePresenter<ViewContactList>() {
    var isHot = false
    var tagList = arrayListOf<ItemTag>()
    /**
     * A marker value written whenever the next search must reload, since `search` compares the
     * query by identity.
     */
    private var prevQuery = "-------"
    /**
     * Starts at the minimum so the first search reloads unless the stored sort is itself
     * `Int.MIN_VALUE`.
     */
    private var prevSort = Int.MIN_VALUE

    @Inject
    lateinit var daoContacts: IDaoContacts

    @Inject
    lateinit var settings: ISettingsController

    @Inject
    lateinit var accountController: IAccountController

    @Inject
    lateinit var contactLumenService: IContactLumenService

    init {
        RFApplication.component().inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        updateTags()
    }

    fun onDestroyView() {
        super.onDestroy()
    }

    fun isAtListOneItemExists() = daoContacts.isAtListOneItemExists()

    fun search(query: String, tagIds: List<Long>, @ContactFilterMatchType appliedFilterMatchType: Int): Int {
        // Standard users on the hot list are shown the upgrade prompt, but the search still runs.
        if (accountController.isStandardUser && isHot) {
            viewState.displayUpgrade()
        }
        // === compares string identity, not content, so an equal but distinct query string still
        // reloads. A changed filter resets prevQuery (updateFilter).
        if (prevQuery === query && prevSort == settings.contactSort) {
            return 0
        }
        prevQuery = query
        prevSort = settings.contactSort
        // Cleared before loading, so if loading throws the list stays empty and 0 is returned; the
        // query is forgotten so the same query can be tried again.
        viewState.clearList()
        try {
            val count = ItemCount()
            // The `ItemCount` passed in is read afterwards for the total shown by `setTotalCount`.
            val contacts = daoContacts.getContactsPage(count, settings.contactSort, query, isHot, tagIds, daoContacts.selectedCampaignFilterStatusIds, daoContacts.selectedResourceFilterStatusIds, appliedFilterMatchType)
            viewState.addPageToList(contacts)
            // A null or empty page shows the no-data message, with hot and all-contacts variants.
            viewState.setNoData(contacts == null || contacts.size == 0, if (isHot) R.string.no_current_contacts_hot else R.string.no_current_contacts)
            viewState.setTotalCount("" + count.count)
            // An empty query labels the list as hot or all; any other query labels it as results.
            viewState.setContactsText(if (TextUtils.isEmpty(query)) {
                if (isHot) R.string.contact_hot else R.string.contact_all
            } else {
                R.string.contact_result
            })
            // Returns the number of contacts loaded, 0 when the DAO returns null.
            return contacts?.size ?: 0
        } catch (e: Exception) {
            Log.e("no contacts", "" + e.message)
            FirebaseCrashlytics.getInstance().log("NO CONTACTS FOUND " + e.message)
            // The remembered query is reset so the same query reloads on the next call; the sort
            // stays remembered.
            prevQuery = "-------"


        }
        return 0
    }

    fun getSort(): Int {
        return settings.contactSort
    }


    fun getIds(query: String?, tagIds: List<Long>, @ContactFilterMatchType appliedFilterMatchType: Int): LongArray? {
        return try {
            // Uses the same filters as `search` but passes no counter. This lets the id list
            // follow what the list shows for the same inputs.
            val contacts = daoContacts.getContactsPage(null, settings.contactSort, query, isHot, tagIds, daoContacts.selectedCampaignFilterStatusIds, daoContacts.selectedResourceFilterStatusIds, appliedFilterMatchType)
            Log.d("count----", "count = " + 0)
            if (contacts == null) return null
            // Ids are copied in the order the DAO returns the contacts.
            val ids = LongArray(contacts.size)
            for (i in ids.indices) {
                ids[i] = contacts[i].id
            }
            ids
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun filterClick() {
        viewState.openFilterType()
    }

    private fun updateTags() {
        this.tagList.clear()
        this.tagList.addAll(daoContacts.tagsList)
        val selectedFilters = daoContacts.selectedFilters
        var other = false
        for (selectedFilter in selectedFilters) {
            // A selected filter with tag id -1 is not a real tag; it is remembered here and added
            // below.
            if (selectedFilter.tagId == -1L) other = true
            for (tag in tagList) {
                // Only the first tag matching both type and id is marked for each selected filter.
                if (tag.tagType == selectedFilter.tagType && tag.tagId == selectedFilter.tagId) {
                    tag.isSelected = true
                    break
                }
            }
        }

        // The extra tag with id -1 goes after the real tags and is always marked selected.
        if (other) {
            val otherTag = ItemTag()
            otherTag.tagId = -1L
            otherTag.isSelected = true
            this.tagList.add(otherTag)
        }

        // The filter indicator shows when any tag filter or any campaign or resource status filter
        // is selected.
        viewState.setFilterVisibility(selectedFilters != null && selectedFilters.isNotEmpty() || (daoContacts.selectedCampaignFilterStatusIds.isNotEmpty() || daoContacts.selectedResourceFilterStatusIds.isNotEmpty()))
    }

    fun openContactStatusDialog(contactId: Long) {
        viewState.onStartAction()
        val disposable = contactLumenService.getContactStatus(contactId, 1423, Consumer {
            viewState.onFinishAction()
            // A null response or one without data shows an error instead of the dialog.
            if (it?.data == null) {
                viewState.showContactStatusError()
            } else {
                viewState.openContactStatusDialog(contactId)
            }
        }, Consumer {
            // When the request fails, the dialog still opens.
            viewState.onFinishAction()
            viewState.openContactStatusDialog(contactId)
        })
        unSubscribeOnDestroy(disposable)
    }

    fun updateFilter(list: List<ItemTag>, selectedStatusFilters: List<ContactStatusFilterSelEntity>) {
        daoContacts.updateFilterSelection(list)
        daoContacts.updateStatusFilterSelection(selectedStatusFilters)
        // Forces the next `search` to reload even if its query and sort are unchanged.
        prevQuery = "-------"
        updateTags()
        viewState.updateSearch()
    }
}
