/*
 * Shows an activity log from the local store, then shows it again after the server answers.
 * applyData stores the contact id and calls show, then requests either every contact's activity or
 * one contact's. A successful reply with data is saved to the DAO and shown again. Server errors
 * are ignored, so the stored entries stay on screen. search only changes the text filter that the
 * all-contacts read uses.
 */
package com.dorvetec.presentation.presenter.contacts

import com.dorvetec.RFApplication
import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.dao.iDao.IDaoContacts
import com.dorvetec.data.entity.ContactActivityEntity
import com.dorvetec.data.service.iService.IDataService
import com.dorvetec.presentation.presenter.BasePresenter
import com.dorvetec.presentation.view.contacts.ViewContactActivityLog

import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

import moxy.InjectViewState

/**
 * An activity log from the local database, refreshed from the server: one contact's
 * (contactId >= 0) or every contact's, the latter searchable by text.
 */
@InjectViewState
class PresenterContactActivityLog : BasePresenter<ViewContactActivityLog>() {

    @Inject
    lateinit var daoContacts: IDaoContacts

    @Inject
    lateinit var iDataService: IDataService

    /**
     * ALL_CONTACTS until applyData sets it. show reads it to choose between the all-contacts query
     * and the single-contact query.
     */
    private var contactId: Long = ALL_CONTACTS
    private var query: String = ""

    init {
        RFApplication.component().inject(this)
    }

    fun applyData(contactId: Long) {
        this.contactId = contactId
        // Stored entries are shown before the request, so the screen fills without waiting for the
        // network.
        show()
        val disposable = if (contactId == ALL_CONTACTS) {
            iDataService.getContactsActivity(Consumer { response ->
                val items = response.data
                // Entries are saved only when the response reports success and carries data.
                // Otherwise the list on screen stays as it is.
                if (response.isStatus && items != null) {
                    daoContacts.saveContactActivity(items)
                    show()
                }
            }, Consumer { })
        } else {
            iDataService.getContactActivity(contactId, Consumer { response ->
                val items = response.data
                if (response.isStatus && items != null) {
                    daoContacts.saveContactActivity(contactId, items)
                    show()
                }
            }, Consumer { })
        }
        unSubscribeOnDestroy(disposable)
    }

    /** Entries whose text contains query ("" shows all). */
    fun search(query: String) {
        this.query = query
        show()
    }

    private fun show() {
        var items: List<ContactActivityEntity>? = null
        try {
            // query is used only in the all-contacts branch. The single-contact read ignores it.
            items = if (contactId == ALL_CONTACTS) daoContacts.getContactsAllActivity(query) else daoContacts.getContactActivity(contactId)
        } catch (e: ExThrowable) {
        }
        // Sorted newest first. An entry without createdAt gets Long.MIN_VALUE and goes to the end.
        val sorted = (items ?: emptyList()).sortedByDescending { it.createdAt?.time ?: Long.MIN_VALUE }
        val names = HashMap<Long, String>()
        if (contactId == ALL_CONTACTS) {
            for (item in sorted) {
                // Each contact's name is looked up once per show, however many entries it has.
                if (!names.containsKey(item.contactId)) {
                    val contact = daoContacts.getContact(item.contactId)
                    // A contact not found maps to an empty name. Otherwise the first and last
                    // names are joined by a space with null parts dropped, so null and "Lee" give
                    // "Lee".
                    names[item.contactId] = if (contact == null) "" else listOfNotNull(contact.firstName, contact.lastName).joinToString(" ").trim()
                }
            }
        }
        viewState.displayData(sorted, names)
    }

    companion object {
        /**
         * Passing -1 to applyData selects the log of every contact.
         */
        const val ALL_CONTACTS = -1L
    }
}
