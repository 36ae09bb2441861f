package com.dorvetec.data.dao.iDao;

import com.dorvetec.data.entity.EventItemEntity;

import java.util.Date;
import java.util.List;

/**
 * Local calendar events by day. The day of a date is taken in the user's time zone.
 */
public interface IDaoEventsList {

    /** Events running on the day of date, in start order. */
    List<EventItemEntity> getListByDate(Date date);

    /** Number of events starting on the day of date whose name contains search (any case). */
    int getCircleCount(Date date, String search);

    /**
     * Number of events started on an earlier day that still run on the day of date, whose name
     * contains search (any case).
     */
    int getLineCount(Date date, String search);

    /** Drops the stored events; their times were converted for the user's previous time zone. */
    void clearCache();
}
