/*
 * Contract for the saved label selection: clear it, add one, read all.
 */
package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.ContactTagSelEntity

interface IContactTagSelRepository {
    fun deleteAll()

    fun insertContactTagSel(item: ContactTagSelEntity)

    fun getContactTagSels(): List<ContactTagSelEntity>
}
