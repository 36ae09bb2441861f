package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorvetec.data.entity.EventItemEntity;

import java.util.Date;
import java.util.List;

/**
 * Events of the calendar. A day is the range from dayStart (included) to dayEnd (excluded);
 * names match as a case-insensitive part of the event name.
 */
@Dao
public interface EventItemDao {

    @Query("SELECT * FROM event_items WHERE id = :eventId LIMIT 1")
    EventItemEntity getEventItem(long eventId);

    /** Events that run on the day: they start before its end and have not ended before it. */
    @Query("SELECT * FROM event_items WHERE eventLocalTime < :dayEnd"
            + " AND COALESCE(eventEndLocalTime, eventLocalTime) >= :dayStart ORDER BY eventLocalTime")
    List<EventItemEntity> getEventsOnDay(Date dayStart, Date dayEnd);

    @Query("SELECT COUNT(*) FROM event_items WHERE eventLocalTime >= :dayStart"
            + " AND eventLocalTime < :dayEnd AND eventName LIKE '%' || :search || '%'")
    int countStartingOnDay(Date dayStart, Date dayEnd, String search);

    /** Events that started on an earlier day and still run on this one. */
    @Query("SELECT COUNT(*) FROM event_items WHERE eventLocalTime < :dayStart"
            + " AND eventEndLocalTime >= :dayStart AND eventName LIKE '%' || :search || '%'")
    int countContinuingOnDay(Date dayStart, String search);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<EventItemEntity> items);

    @Query("DELETE FROM event_items WHERE eventLocalTime >= :start AND eventLocalTime < :end")
    void deleteStartingIn(Date start, Date end);

    @Query("DELETE FROM event_items")
    void deleteAll();
}
