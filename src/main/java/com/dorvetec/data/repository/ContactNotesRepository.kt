/*
 * Backs IContactNotesRepository with ContactNoteDao, forwarding the lookups and the single save
 * unchanged.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.ContactNoteDao
import com.dorvetec.data.entity.ContactNoteEntity
import com.dorvetec.data.repository.iRepository.IContactNotesRepository
import javax.inject.Inject

class ContactNotesRepository @Inject constructor(private val contactNoteDao: ContactNoteDao) : IContactNotesRepository {
    override fun getContactNotesByDescription(query: String): List<ContactNoteEntity> =
        contactNoteDao.getContactNotesByDescription(query)

    override fun getNotesByContactId(contactId: Long): List<ContactNoteEntity> =
        contactNoteDao.getByContactId(contactId)

    override fun getNoteById(noteId: Long): ContactNoteEntity? = contactNoteDao.getById(noteId)

    override fun saveNote(note: ContactNoteEntity) = contactNoteDao.insert(note)

    /**
     * Deletes first, then inserts, so notes missing from the new list are gone afterwards, and an
     * empty list leaves the contact with no notes. The two DAO calls are not wrapped together
     * here, so if the insert throws, the delete has already run.
     */
    override fun replaceNotesForContact(contactId: Long, notes: List<ContactNoteEntity>) {
        contactNoteDao.deleteByContactId(contactId)
        contactNoteDao.insert(notes)
    }
}
