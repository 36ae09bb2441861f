package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.ContactNoteEntity

interface IContactNotesRepository {
    /** Notes whose text contains query, which must be lower case. */
    fun getContactNotesByDescription(query: String): List<ContactNoteEntity>

    /** The contact's notes, newest first. */
    fun getNotesByContactId(contactId: Long): List<ContactNoteEntity>

    fun getNoteById(noteId: Long): ContactNoteEntity?

    /** Inserts the note, or replaces the stored one with the same id. */
    fun saveNote(note: ContactNoteEntity)

    /** Replaces the stored notes of the contact with notes. */
    fun replaceNotesForContact(contactId: Long, notes: List<ContactNoteEntity>)
}
