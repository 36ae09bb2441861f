/*
 * Backs the note dialog. applyData records the contact, shows its name and, for an existing note,
 * loads that note into the editor. save sends nothing when the text is unchanged. Otherwise it
 * sends an add or an update, depending on whether a note was loaded. onSaved stops progress and
 * stores the returned note before the view is told of success.
 */
package com.dorvetec.presentation.presenter.dialog

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.dao.iDao.IDaoContacts
import com.dorvetec.data.entity.ContactNoteEntity
import com.dorvetec.data.repository.iRepository.IContactNotesRepository
import com.dorvetec.data.service.iService.IDataService
import com.dorvetec.model.response.training.BaseResponse
import com.dorvetec.presentation.presenter.BasePresenter
import com.dorvetec.presentation.view.dialog.ViewDialogNote

import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

import moxy.InjectViewState

/**
 * A note of a contact: a new one (noteId Long.MIN_VALUE) or a stored one to edit. Saved on the
 * server first, then on the device.
 */
@InjectViewState
class PresenterNoteDialog : BasePresenter<ViewDialogNote>() {

    @Inject
    lateinit var daoContacts: IDaoContacts

    @Inject
    lateinit var contactNotesRepository: IContactNotesRepository

    @Inject
    lateinit var iDataService: IDataService

    /**
     * Long.MIN_VALUE until applyData sets it.
     */
    private var contactId: Long = Long.MIN_VALUE
    /**
     * The note being edited. It stays null for a new note, and also when the requested note is not
     * found; in both cases save adds a note.
     */
    private var note: ContactNoteEntity? = null

    init {
        RFApplication.component().inject(this)
    }

    fun applyData(contactId: Long, noteId: Long) {
        this.contactId = contactId
        // If the contact is not on the device, the name is simply left unset.
        daoContacts.getContact(contactId)?.let {
            viewState.setName(listOfNotNull(it.firstName, it.lastName).joinToString(" ").trim())
        }
        // Long.MIN_VALUE asks for a new note: the editor is enabled empty and no note is looked
        // up.
        if (noteId == Long.MIN_VALUE) {
            viewState.enableEditNote()
            return
        }
        val stored = contactNotesRepository.getNoteById(noteId)
        note = stored
        if (stored == null) {
            // The note is no longer on the device: nothing to edit.
            viewState.disableEditNote()
            viewState.showSnackError(R.string.something_went_wrong)
        } else {
            // A null description fills the editor with an empty string.
            viewState.setText(stored.description ?: "")
            viewState.enableEditNote()
        }
    }

    fun save(text: String) {
        val current = note
        // Unchanged text closes the dialog without a request. For a new note, any text is sent,
        // including empty text.
        if (current != null && current.description == text) {
            viewState.complete()
            return
        }
        viewState.onStartAction()
        // One error handler serves both the add and the update: it stops progress and shows a
        // generic error.
        val onError = Consumer<Throwable> {
            viewState.onFinishAction()
            viewState.showSnackError(R.string.something_went_wrong)
        }
        val disposable = if (current == null) {
            iDataService.addContactNote(contactId, text, Consumer { response ->
                onSaved(response)?.let { viewState.addNoteSuccess(message(R.string.note_added)) }
            }, onError)
        } else {
            // The update sends the stored note's id together with the contact id and the new text.
            iDataService.updateContactNote(current.id, contactId, text, Consumer { response ->
                onSaved(response)?.let { viewState.updateNoteSuccess(message(R.string.note_updated)) }
            }, onError)
        }
        unSubscribeOnDestroy(disposable)
    }

    /** Stores the note the server returned; null (and an error shown) when it returned none. */
    private fun onSaved(response: BaseResponse<ContactNoteEntity>): ContactNoteEntity? {
        viewState.onFinishAction()
        val saved = response.data
        // A failed status and missing data both count as failure, and nothing is stored.
        if (!response.isStatus || saved == null) {
            viewState.showSnackError(R.string.something_went_wrong)
            return null
        }
        // The note returned by the server is stored, not the text typed into the dialog.
        contactNotesRepository.saveNote(saved)
        return saved
    }

    /**
     * The success texts are read from the resources of the application's wrapContext.
     */
    private fun message(resId: Int): String = RFApplication.getInstance().wrapContext.resources.getString(resId)
}
