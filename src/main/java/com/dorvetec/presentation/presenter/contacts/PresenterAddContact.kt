/*
 * Drives the add and edit contact form, and applyData must run first. It loads the stored contact,
 * if there is one, into contact and rebuilds labels from the account's hint tags, ticking those
 * already on the contact. save then checks the fields, fills a new or the stored entity, and sends
 * it to the server with addContact or updateContact. Only the success callback writes the server's
 * returned contact and its chosen labels to the DAO, so a failed request writes nothing to the
 * device store.
 */
package com.dorvetec.presentation.presenter.contacts

import android.util.Patterns

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.dao.iDao.IDaoContacts
import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.data.service.iService.IDataService
import com.dorvetec.injections.utils.iUtils.IDateFormatter
import com.dorvetec.model.inner.ItemTag
import com.dorvetec.model.response.contact.UpdateContactResponse
import com.dorvetec.presentation.presenter.BasePresenter
import com.dorvetec.presentation.view.contacts.ViewAddContact

import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

import moxy.InjectViewState

/**
 * Adds a contact (contactId <= 0) or edits a stored one: checks the form, saves it on the server
 * and stores the server's copy on the device, with the labels chosen for it.
 */
@InjectViewState
class PresenterAddContact : BasePresenter<ViewAddContact>() {

    @Inject
    lateinit var daoContacts: IDaoContacts

    @Inject
    lateinit var iDataService: IDataService

    @Inject
    lateinit var dateFormatter: IDateFormatter

    /**
     * The contact being edited, or null for a new one. Only applyData sets it, and save reads it
     * to choose between add and update.
     */
    private var contact: ContactEntity? = null

    /** The labels in use on the account, the contact's own ticked. */
    val labels = arrayListOf<ItemTag>()

    init {
        RFApplication.component().inject(this)
    }

    fun applyData(contactId: Long) {
        val stored = if (contactId > 0) daoContacts.getContact(contactId) else null
        contact = stored
        // Ids of the tags already on the contact. A null result becomes an empty list, so nothing
        // is ticked.
        val own = daoContacts.getTagsForContact(contactId).orEmpty().map { it.tagId }
        // Cleared before refilling, so a second applyData call does not duplicate the labels.
        labels.clear()
        daoContacts.hintTags.mapTo(labels) { ItemTag().apply { tagId = it.tagId; name = it.tag; tagType = it.tagType; isSelected = tagId in own } }
        if (stored == null) {
            viewState.setTitle(R.string.add_contact)
        } else {
            viewState.setTitle(R.string.edit_contact)
            viewState.fillContact(stored)
        }
    }

    fun save(firstName: String, lastName: String, email: String, phone: String, company: String, stars: Int, newLabel: String) {
        val edited = contact
        // Passed to isEmailExist as the contact's own id. A new contact uses 0.
        val contactId = edited?.id ?: 0L
        // The checks run in order, and the first one that fails shows its error and ends save. For
        // example, a blank first name together with a malformed e-mail reports only the first
        // name.
        when {
            firstName.isBlank() -> return viewState.showFieldError(R.string.add_contact_first_name_required)
            email.isBlank() && phone.isBlank() -> return viewState.showFieldError(R.string.add_contact_email_or_phone_required)
            // The e-mail is trimmed before matching, so surrounding spaces do not fail the format
            // check.
            email.isNotBlank() && !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() ->
                return viewState.showFieldError(R.string.add_contact_email_invalid)
            email.isNotBlank() && daoContacts.isEmailExist(contactId, email.trim()) ->
                return viewState.showFieldError(R.string.add_contact_email_exists)
        }

        // For an edit, the stored entity object itself is modified. For an add, a fresh entity is
        // filled.
        val item = edited ?: ContactEntity()
        item.firstName = firstName.trim()
        item.lastName = lastName.trim()
        item.email = email.trim()
        item.phone = phone.trim()
        item.company = company.trim()
        item.stars = stars

        // The duplicate-contact check runs only for new contacts, and only after the fields are
        // set, because getSameContact receives the filled item.
        if (edited == null && daoContacts.getSameContact(item) != null) {
            return viewState.showFieldError(R.string.add_contact_exists)
        }

        viewState.onStartAction()
        val onSaved = Consumer<UpdateContactResponse> { response ->
            viewState.onFinishAction()
            // Only the first contact in the response is used. A null response, null data or an
            // empty list all show a generic error.
            val saved = response?.data?.firstOrNull()
            if (saved == null) {
                viewState.showSnackError(R.string.something_went_wrong)
            } else {
                val entity = saved.toContactEntityObject(dateFormatter)
                daoContacts.saveContact(entity)
                // Labels are saved against the entity built from the server's reply, after the
                // contact itself, with the trimmed newLabel included.
                daoContacts.saveLabelsForContact(chosenLabels(newLabel.trim()), entity)
                viewState.contactSaved()
            }
        }
        val onError = Consumer<Throwable> {
            viewState.onFinishAction()
            viewState.showSnackError(R.string.something_went_wrong)
        }
        // edited picks the call: addContact for a new contact, or updateContact with the stored
        // id.
        val disposable = if (edited == null) {
            iDataService.addContact(item, onSaved, onError)
        } else {
            iDataService.updateContact(contactId, item, onSaved, onError)
        }
        unSubscribeOnDestroy(disposable)
    }

    /** The ticked labels and newLabel, which is created unless a stored label has that name. */
    private fun chosenLabels(newLabel: String): List<ItemTag> {
        // The ticked state comes from the labels list that applyData built, as the view has since
        // changed it.
        val chosen = labels.filter { it.isSelected }
        if (newLabel.isEmpty()) return chosen
        // The name match ignores case, so typing "VIP" reuses a stored "vip" tag instead of
        // creating another one.
        val label = daoContacts.tagsList.firstOrNull { it.name.equals(newLabel, true) }
            ?: ItemTag().apply { tagId = System.currentTimeMillis(); name = newLabel }.also { daoContacts.createTag(it) }
        // Any ticked entry with the same id is removed before the label is appended, so a label
        // that is both ticked and typed appears once.
        return chosen.filter { it.tagId != label.tagId } + label
    }
}
