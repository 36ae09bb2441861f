package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.ContactNoteEntity

interface IContactNotesRepository {
    /** Notes whose text contains query, which must be lower case. */
    fun getContactNotesByDescription(query: String): List<ContactNoteEntity>
}
