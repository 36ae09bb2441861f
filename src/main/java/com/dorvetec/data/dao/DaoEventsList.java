/*
 * Turns a date into the bounds of its day in the user's time zone and passes them to the event
 * repository, which returns the day's events or counts them. Every public method that takes a date
 * first floors it to midnight with getDayStart. The event list and the starting count also need
 * the next midnight from getNextDayStart. Both helpers look up the zone from the account on every
 * call.
 */
package com.dorvetec.data.dao;

import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.dao.iDao.IDaoEventsList;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.data.repository.iRepository.IEventItemRepository;
import com.dorvetec.injections.utils.helper.DateFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * Calendar events by day, read from the stored events.
 */
public class DaoEventsList implements IDaoEventsList {

    private final IEventItemRepository eventItemRepository;

    @Inject
    public DaoEventsList(IEventItemRepository eventItemRepository) {
        this.eventItemRepository = eventItemRepository;
    }

    @Override
    public List<EventItemEntity> getListByDate(Date date) {
        // The events query needs both bounds to find events that overlap the day.
        Date dayStart = getDayStart(date);
        return eventItemRepository.getEventsOnDay(dayStart, getNextDayStart(dayStart));
    }

    @Override
    public int getCircleCount(Date date, String search) {
        Date dayStart = getDayStart(date);
        return eventItemRepository.countStartingOnDay(dayStart, getNextDayStart(dayStart), search);
    }

    @Override
    public int getLineCount(Date date, String search) {
        // Only the day start is needed, because these events began before it.
        return eventItemRepository.countContinuingOnDay(getDayStart(date), search);
    }

    @Override
    public void clearCache() {
        // Empties the whole event store, not only one day.
        eventItemRepository.deleteAll();
    }

    /** Midnight at the start of the date's day in the user's time zone. */
    private Date getDayStart(Date date) {
        // The calendar carries the user's zone, so zeroing the fields gives local midnight there.
        // For example, 15:30 on the 10th in that zone becomes 00:00 on the 10th, whatever the
        // device zone is.
        Calendar calendar = Calendar.getInstance(getUserTimeZone());
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Midnight of the following day, which is not always 24 hours later (daylight saving). */
    private Date getNextDayStart(Date dayStart) {
        Calendar calendar = Calendar.getInstance(getUserTimeZone());
        calendar.setTime(dayStart);
        // Adding a calendar day rather than 24 hours lands on the next local midnight; after a
        // spring-forward night that is only 23 hours later.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    private TimeZone getUserTimeZone() {
        // The account's zone value passes through DateFormatter before TimeZone.getTimeZone, which
        // falls back to GMT for an id it does not recognise.
        return TimeZone.getTimeZone(DateFormatter.getTimeZoneByAbbreviation(IAccountController.getUserTimeZone()));
    }
}
