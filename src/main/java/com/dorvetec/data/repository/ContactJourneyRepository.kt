/*
 * Implements IContactJourneyRepository by forwarding each call to one ContactJourneyDao method,
 * with no checks or mapping of its own; single and list inserts go to overloaded DAO insert calls.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.ContactJourneyDao
import com.dorvetec.data.entity.ContactJourneyEntity
import com.dorvetec.data.repository.iRepository.IContactJourneyRepository
import javax.inject.Inject

class ContactJourneyRepository @Inject constructor(private val contactJourneyDao: ContactJourneyDao) : IContactJourneyRepository {
    override fun getContactJourneyByContactId(contactId: Long): List<ContactJourneyEntity> =
        contactJourneyDao.getByContactId(contactId)

    override fun getContactJourney(contactJourneyId: Long): ContactJourneyEntity? =
        contactJourneyDao.getById(contactJourneyId)

    override fun insertContactJourney(item: ContactJourneyEntity) = contactJourneyDao.insert(item)

    /**
     * Run before insertContactJourneys when replacing a contact's journeys; nothing here joins the
     * two calls into one step.
     */
    override fun deleteJourneysForContactId(contactId: Long) = contactJourneyDao.deleteByContactId(contactId)

    override fun insertContactJourneys(items: List<ContactJourneyEntity>) = contactJourneyDao.insert(items)
}
