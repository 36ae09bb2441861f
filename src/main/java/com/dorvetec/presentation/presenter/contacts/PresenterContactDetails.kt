package com.dorvetec.presentation.presenter.contacts

import android.app.Activity

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.dao.iDao.IDaoContacts
import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.data.repository.iRepository.IContactNotesRepository
import com.dorvetec.data.repository.iRepository.IContactRemainderRepository
import com.dorvetec.data.service.iService.IContactLumenService
import com.dorvetec.data.service.iService.IDataService
import com.dorvetec.injections.utils.iUtils.IContactManager
import com.dorvetec.model.inner.ItemTag
import com.dorvetec.presentation.presenter.BasePresenter
import com.dorvetec.presentation.view.contacts.ViewContactDetails

import io.reactivex.rxjava3.functions.Consumer

import java.text.DateFormat

import javax.inject.Inject

import moxy.InjectViewState

/**
 * One contact, read from the local database: its header data, and the calls, texts, deletion and
 * export started from the details screen.
 */
@InjectViewState
class PresenterContactDetails : BasePresenter<ViewContactDetails>() {

    @Inject
    lateinit var daoContacts: IDaoContacts

    @Inject
    lateinit var contRemainderRepository: IContactRemainderRepository

    @Inject
    lateinit var contactNotesRepository: IContactNotesRepository

    @Inject
    lateinit var iDataService: IDataService

    @Inject
    lateinit var contactLumenService: IContactLumenService

    @Inject
    lateinit var deviceContacts: IContactManager

    /** The contact shown, null until applyData finds it. */
    var contact: ContactEntity? = null
        private set

    private var contactId: Long = -1

    init {
        RFApplication.component().inject(this)
    }

    fun applyData(contactId: Long) {
        this.contactId = contactId
        fillData(contactId)
    }

    /** Reads the contact again and shows it; a contact no longer stored closes the screen. */
    fun fillData(contactId: Long) {
        val item = daoContacts.getContact(contactId)
        contact = item
        if (item == null) {
            viewState.goBack()
            return
        }
        viewState.setName(listOfNotNull(item.firstName, item.lastName).joinToString(" ").trim())

        val next = contRemainderRepository.getContactRemainderGreaterThanNow(contactId)
        val nextDate = next?.eventDate
        if (nextDate != null) {
            viewState.setNextEvent(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(nextDate))
        } else {
            viewState.setNoNextEvent(R.string.no_next_reminder)
        }

        viewState.setRate(item.stars)
        viewState.setRateIndicator(item.stars.toFloat())
        viewState.setNote(contactNotesRepository.getNotesByContactId(contactId).firstOrNull()?.description)
        viewState.setImage(item.contactImage)
        viewState.setStatus(item.points in HOT_MIN_POINTS..HOT_MAX_POINTS)
        viewState.setResourceStatus(item.resourceStatus?.toInt() ?: 0)
        viewState.setCampaignStatus(item.campaignStatus?.toInt() ?: 0, null)
        viewState.initStateEvent(daoContacts.isEventsAvailable)
        if (item.phonesList.isEmpty()) {
            viewState.hideCallButton()
            viewState.hideSmsButton()
        }
    }

    /** Id of the contact shown (-1 before applyData). */
    fun getContactId(): Long = contactId

    /** The contact's labels. */
    fun getLabels(): List<ItemTag> = daoContacts.getTagsForContact(contactId) ?: emptyList()

    /** One number is dialled at once; several are offered to choose from. */
    fun handleCallClick() {
        val phones = contact?.sendToPhonesList ?: return
        when {
            phones.size == 1 -> viewState.makeCall(phones[0].value)
            phones.size > 1 -> viewState.showPhoneDialog(phones)
        }
    }

    fun handleSmsClick() {
        val phones = contact?.sendToPhonesList ?: return
        when {
            phones.size == 1 -> viewState.makeSms(phones[0].value)
            phones.size > 1 -> viewState.showPhoneSmsDialog(phones)
        }
    }

    /** Deletes the contact on the server, then from the device. */
    fun deleteContact() {
        viewState.onStartAction()
        val disposable = iDataService.deleteContact(contactId, Consumer { response ->
            viewState.onFinishAction()
            if (response.isStatus) {
                daoContacts.deleteContact(contactId)
                viewState.contactDeleted()
            } else {
                viewState.showSnackError(R.string.something_went_wrong)
            }
        }, Consumer {
            viewState.onFinishAction()
            viewState.showSnackError(R.string.something_went_wrong)
        })
        unSubscribeOnDestroy(disposable)
    }

    /** The status dialog reads the stored contact, so it also opens when the server is not reached. */
    fun openContactStatusDialog(contactId: Long) {
        viewState.onStartAction()
        val disposable = contactLumenService.getContactStatus(contactId, 1423, Consumer {
            viewState.onFinishAction()
            if (it?.data == null) {
                viewState.showContactStatusError()
            } else {
                viewState.openContactStatusDialog(contactId)
            }
        }, Consumer {
            viewState.onFinishAction()
            viewState.openContactStatusDialog(contactId)
        })
        unSubscribeOnDestroy(disposable)
    }

    /** Writes contacts into the device's address book and reports the outcome to the view. */
    fun getContactManager(): IContactManager = object : IContactManager {
        override fun addContact(contact: ContactEntity, activity: Activity, target: IContactManager.IModelSendTo) {
            try {
                deviceContacts.addContact(contact, activity, target)
                viewState.syncOk()
            } catch (e: Exception) {
                viewState.syncFail()
            }
        }
    }

    companion object {
        /** Points that put a contact on the hot list (the repository's hot range). */
        private const val HOT_MIN_POINTS = 50
        private const val HOT_MAX_POINTS = 1000
    }
}
