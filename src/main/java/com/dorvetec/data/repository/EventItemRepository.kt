/*
 * Serves IEventItemRepository straight from EventItemDao; the day bounds and the search text reach
 * the queries unchanged, so the caller builds dayStart and dayEnd.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.EventItemDao
import com.dorvetec.data.entity.EventItemEntity
import com.dorvetec.data.repository.iRepository.IEventItemRepository
import java.util.Date
import javax.inject.Inject

class EventItemRepository @Inject constructor(private val eventItemDao: EventItemDao) : IEventItemRepository {
    override fun getEventItem(eventId: Long): EventItemEntity? = eventItemDao.getEventItem(eventId)

    override fun getEventsOnDay(dayStart: Date, dayEnd: Date): List<EventItemEntity> =
        eventItemDao.getEventsOnDay(dayStart, dayEnd)

    override fun countStartingOnDay(dayStart: Date, dayEnd: Date, search: String): Int =
        eventItemDao.countStartingOnDay(dayStart, dayEnd, search)

    /**
     * Takes no dayEnd, because counting events that began before dayStart needs only the start
     * bound.
     */
    override fun countContinuingOnDay(dayStart: Date, search: String): Int =
        eventItemDao.countContinuingOnDay(dayStart, search)

    override fun deleteAll() = eventItemDao.deleteAll()
}
