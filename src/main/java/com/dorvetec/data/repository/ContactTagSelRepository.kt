/*
 * Keeps the chosen label selection through ContactTagSelDao, one DAO call per method. Replacing
 * the selection means deleteAll, then insertContactTagSel once per chosen label, in that order.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.ContactTagSelDao
import com.dorvetec.data.entity.ContactTagSelEntity
import com.dorvetec.data.repository.iRepository.IContactTagSelRepository
import javax.inject.Inject

class ContactTagSelRepository @Inject constructor(private val contactTagSelDao: ContactTagSelDao) : IContactTagSelRepository {
    override fun deleteAll() = contactTagSelDao.deleteAll()

    override fun insertContactTagSel(item: ContactTagSelEntity) = contactTagSelDao.insert(item)

    override fun getContactTagSels(): List<ContactTagSelEntity> = contactTagSelDao.getContactTagSels()
}
