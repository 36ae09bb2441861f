package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.EventItemEntity
import java.util.Date

/**
 * Stored calendar events. A day is the range from dayStart (included) to dayEnd (excluded).
 */
interface IEventItemRepository {
    fun getEventItem(eventId: Long): EventItemEntity?

    /** Events running on the day, in start order. */
    fun getEventsOnDay(dayStart: Date, dayEnd: Date): List<EventItemEntity>

    /** Events starting on the day whose name contains search. */
    fun countStartingOnDay(dayStart: Date, dayEnd: Date, search: String): Int

    /** Events started before the day that still run on it, whose name contains search. */
    fun countContinuingOnDay(dayStart: Date, search: String): Int

    fun deleteAll()
}
