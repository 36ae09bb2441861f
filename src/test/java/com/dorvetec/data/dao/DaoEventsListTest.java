/*
 * Checks how DaoEventsList picks the events of one calendar day in the user's zone, on an
 * in-memory Room database. An event that starts that day counts as a circle, and one that started
 * earlier but still runs counts as a line. Both counts take a text filter that matches part of the
 * name regardless of case, and clearCache leaves getListByDate empty. setUp sets the static zone
 * before building the DAO and tearDown clears it.
 */
package com.dorvetec.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.db.AppDatabase;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.data.repository.EventItemRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** Calendar days read from the stored events, in the user's time zone. */
@RunWith(RobolectricTestRunner.class)
public class DaoEventsListTest {

    private AppDatabase db;
    private DaoEventsList dao;

    @Before
    public void setUp() {
        // The zone is read from a static field, so it is set before any date is turned into a day;
        // it matches the zone that at() builds its times in.
        IAccountController.UserTimeZone.abbreviation = "PST";
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        dao = new DaoEventsList(new EventItemRepository(db.eventItemDao()));
    }

    @After
    public void tearDown() {
        db.close();
        // Reset so the static zone does not leak into later tests in the same JVM.
        IAccountController.UserTimeZone.abbreviation = null;
    }

    @Test
    public void countsStartsAsCirclesAndRunningEventsAsLines() {
        db.eventItemDao().insert(Arrays.asList(
                event(1, "Team meeting", at(10, 9), at(10, 10)),
                event(2, "Expo", at(9, 12), at(11, 18)),
                event(3, "Late webinar", at(10, 23), null),
                event(4, "Next day", at(11, 8), null)));

        // 23:30 in Los Angeles is already the next day in UTC; the day is still the 10th
        Date tenth = at(10, 23);
        // Expo comes first because it started on the 9th, then the 10th's events in start order;
        // the event of the 11th is left out.
        assertEquals(Arrays.asList("Expo", "Team meeting", "Late webinar"), names(dao.getListByDate(tenth)));
        // The meeting and the webinar start on the 10th, while Expo started the day before and so
        // counts only as a line.
        assertEquals(2, dao.getCircleCount(tenth, ""));
        assertEquals(1, dao.getCircleCount(tenth, "WEBINAR"));
        assertEquals(1, dao.getLineCount(tenth, ""));
        // The filter applies to lines too: "team" matches only an event that starts that day.
        assertEquals(0, dao.getLineCount(tenth, "team"));
        // Expo still counts as a line on the 11th, the day it ends.
        assertEquals(1, dao.getLineCount(at(11, 12), "expo"));
        // An event with no end, such as the one of the 11th, does not run into the 12th.
        assertEquals(0, dao.getLineCount(at(12, 12), ""));
        assertEquals(1, dao.getCircleCount(at(9, 0), ""));

        dao.clearCache();

        assertTrue(dao.getListByDate(tenth).isEmpty());
    }

    /** The hour of a day of June 2024 in Los Angeles. */
    private static Date at(int day, int hour) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
        // clear() drops the current seconds and milliseconds, so equal arguments always give equal
        // dates.
        calendar.clear();
        calendar.set(2024, Calendar.JUNE, day, hour, 30);
        return calendar.getTime();
    }

    private static EventItemEntity event(long id, String name, Date start, Date end) {
        EventItemEntity entity = new EventItemEntity();
        entity.setId(id);
        entity.setEventName(name);
        entity.setEventLocalTime(start);
        entity.setEventEndLocalTime(end);
        return entity;
    }

    private static List<String> names(List<EventItemEntity> items) {
        List<String> names = new ArrayList<>();
        for (EventItemEntity item : items) {
            names.add(item.getEventName());
        }
        return names;
    }
}
