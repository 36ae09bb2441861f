package com.dorvetec.data.repository

import com.dorvetec.data.dao.ContactNoteDao
import com.dorvetec.data.entity.ContactNoteEntity
import com.dorvetec.data.repository.iRepository.IContactNotesRepository
import javax.inject.Inject

class ContactNotesRepository @Inject constructor(private val contactNoteDao: ContactNoteDao) : IContactNotesRepository {
    override fun getContactNotesByDescription(query: String): List<ContactNoteEntity> =
        contactNoteDao.getContactNotesByDescription(query)
}
