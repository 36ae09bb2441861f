package com.dorvetec.injections.utils.iUtils;

import java.util.Date;

/**
 * Dates as the server writes them (UTC text) and as the screens show them.
 */
public interface IDateFormatter {

    /** The current moment. */
    Date getNowUtc();

    /** The date as server UTC text, e.g. "2024-03-01 17:05:00". */
    String getNowUtc(Date date);

    /** Reads server UTC text; null for null or unreadable text. */
    Date parseUtc(String text);

    /** A notification's server date as local date and time for its title. */
    String getNotificationDate(String createdAt);
}
