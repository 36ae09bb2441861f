/*
 * Contract for a contact's journeys: reads by contact or by id, single and list inserts, and
 * deletion by contact.
 */
package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.ContactJourneyEntity

interface IContactJourneyRepository {
    fun getContactJourneyByContactId(contactId: Long): List<ContactJourneyEntity>

    fun getContactJourney(contactJourneyId: Long): ContactJourneyEntity?

    fun insertContactJourney(item: ContactJourneyEntity)

    fun deleteJourneysForContactId(contactId: Long)

    fun insertContactJourneys(items: List<ContactJourneyEntity>)
}
