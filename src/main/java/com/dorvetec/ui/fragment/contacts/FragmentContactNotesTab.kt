package com.dorvetec.ui.fragment.contacts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvetec.R
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.data.entity.ContactNoteEntity
import com.dorvetec.presentation.presenter.contacts.PresenterContactNotesTab
import com.dorvetec.presentation.view.contacts.ViewContactNotesTab
import com.dorvetec.ui.adapter.contacts.RVAContactNotes
import com.dorvetec.ui.dialog.alert.AddNoteDialog
import com.dorvetec.ui.fragment.FragmentBase

import moxy.presenter.InjectPresenter

/**
 * Second inner page of a contact: its notes, newest first. Add opens the note dialog for a new
 * note, a tap on a note opens it for editing; the list is read again after either.
 */
class FragmentContactNotesTab : FragmentBase(), ViewContactNotesTab {

    @InjectPresenter
    lateinit var mPresenterContactNotesTab: PresenterContactNotesTab

    private val notesAdapter = RVAContactNotes()

    override fun getScreenName(): AnalyticsScreens = AnalyticsScreens.Empty

    override fun getLayoutResId(): Int = R.layout.fragment_contact_notes_tab

    private fun contactId(): Long = arguments?.getLong(FragmentContactDetails.CONTACT_ID, -1) ?: -1

    override fun initViews() {
        val list = requireView().findViewById<RecyclerView>(R.id.rvNotes)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = notesAdapter
        notesAdapter.setOnItemClickListener { _, note -> openNote(note) }
        requireView().findViewById<View>(R.id.btAddNote).setOnClickListener {
            // Started on the activity: its result reaches the details screen, which moves here
            // and calls addNote.
            activity?.startActivityForResult(
                AddNoteDialog.newInstance(requireActivity(), contactId(), false),
                FragmentContactDetails.ADD_NOTE_DIALOG
            )
        }
    }

    override fun initViewsState() {}

    override fun initViewsBehavior() {
        mPresenterContactNotesTab.applyData(contactId())
    }

    override fun initViewStyles() {
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", requireView().findViewById(R.id.btAddNote),
            requireView().findViewById(R.id.tvNoData))
    }

    private fun openNote(note: ContactNoteEntity) {
        activity?.startActivityForResult(AddNoteDialog.newInstance(requireActivity(), contactId(), note.id), EDIT_NOTE_DIALOG)
    }

    override fun displayNotes(notes: List<ContactNoteEntity>) {
        val root = view ?: return
        notesAdapter.addAll(notes)
        root.findViewById<View>(R.id.tvNoData).visibility = if (notes.isEmpty()) View.VISIBLE else View.GONE
        // The details header shows the latest note.
        (parentFragment as? FragmentContactDetails)?.setNote(notes.firstOrNull()?.description)
    }

    /** A note was added for the contact: the list is read again. */
    fun addNote(contactId: Long) {
        mPresenterContactNotesTab.updateData()
    }

    /** After an edited note the list is read again and the dialog's message shown. */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EDIT_NOTE_DIALOG && resultCode == Activity.RESULT_OK) {
            mPresenterContactNotesTab.updateData()
            val message = data?.getStringExtra(AddNoteDialog.NOTE_ADD_UPDATE_MESSAGE)
            if (!TextUtils.isEmpty(message)) {
                showSnackError(message)
            }
        }
    }

    override fun onStartAction() {}

    override fun onFinishAction() {}

    companion object {
        /** Request code of the note dialog opened on an existing note. */
        const val EDIT_NOTE_DIALOG = 10022

        @JvmStatic
        fun newInstance(contactId: Long): FragmentContactNotesTab {
            val fragment = FragmentContactNotesTab()
            fragment.arguments = Bundle().apply { putLong(FragmentContactDetails.CONTACT_ID, contactId) }
            return fragment
        }
    }
}
