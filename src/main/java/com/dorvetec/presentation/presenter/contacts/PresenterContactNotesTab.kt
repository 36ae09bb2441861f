package com.dorvetec.presentation.presenter.contacts

import com.dorvetec.RFApplication
import com.dorvetec.data.repository.iRepository.IContactNotesRepository
import com.dorvetec.data.service.iService.IDataService
import com.dorvetec.presentation.presenter.BasePresenter
import com.dorvetec.presentation.view.contacts.ViewContactNotesTab

import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

import moxy.InjectViewState

/**
 * The notes of one contact: the stored ones at once, then the server's list, which replaces them.
 */
@InjectViewState
class PresenterContactNotesTab : BasePresenter<ViewContactNotesTab>() {

    @Inject
    lateinit var contactNotesRepository: IContactNotesRepository

    @Inject
    lateinit var iDataService: IDataService

    private var contactId: Long = -1

    init {
        RFApplication.component().inject(this)
    }

    fun applyData(contactId: Long) {
        this.contactId = contactId
        viewState.displayNotes(contactNotesRepository.getNotesByContactId(contactId))
        updateData()
    }

    /** Reads the contact's notes from the server and stores them. */
    fun updateData() {
        val disposable = iDataService.getContactNotes(contactId, Consumer { response ->
            val notes = response.data
            if (response.isStatus && notes != null) {
                contactNotesRepository.replaceNotesForContact(contactId, notes)
                viewState.displayNotes(contactNotesRepository.getNotesByContactId(contactId))
            }
        }, Consumer {
            // Offline: the stored notes stay shown.
        })
        unSubscribeOnDestroy(disposable)
    }
}
