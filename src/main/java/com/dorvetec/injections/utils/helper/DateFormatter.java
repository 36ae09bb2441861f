/*
 * Converts between server timestamps and Date objects, and formats dates for notifications in the
 * device locale and zone. Server timestamps are UTC strings in one fixed pattern. parseUtc is the
 * single parsing path; getNotificationDate builds on it and turns unreadable input into an empty
 * string. Every call makes its own SimpleDateFormat, so no formatter instance is shared between
 * threads.
 */
package com.dorvetec.injections.utils.helper;

import android.text.TextUtils;

import com.dorvetec.injections.utils.iUtils.IDateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

public class DateFormatter implements IDateFormatter {

    /**
     * The server pattern is always formatted with Locale.US, so digits and separators do not
     * change with the device language.
     */
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String NOTIFICATION_FORMAT = "MMM d, h:mm a";

    /** US abbreviations to zone ids; other values are taken as zone ids already. */
    private static final Map<String, String> ZONES = new HashMap<>();

    static {
        ZONES.put("EST", "America/New_York");
        ZONES.put("EDT", "America/New_York");
        ZONES.put("CST", "America/Chicago");
        ZONES.put("CDT", "America/Chicago");
        ZONES.put("MST", "America/Denver");
        ZONES.put("MDT", "America/Denver");
        ZONES.put("PST", "America/Los_Angeles");
        ZONES.put("PDT", "America/Los_Angeles");
        ZONES.put("AKST", "America/Anchorage");
        ZONES.put("AKDT", "America/Anchorage");
        ZONES.put("HST", "Pacific/Honolulu");
    }

    @Inject
    public DateFormatter() {
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /** Zone id for TimeZone.getTimeZone; the device zone when the abbreviation is empty. */
    public static String getTimeZoneByAbbreviation(String abbreviation) {
        if (TextUtils.isEmpty(abbreviation)) {
            return TimeZone.getDefault().getID();
        }
        // Uppercasing with Locale.US matches "pst" to "America/Los_Angeles". An unknown value such
        // as "Europe/Paris" is returned as given, not uppercased.
        String id = ZONES.get(abbreviation.toUpperCase(Locale.US));
        return id != null ? id : abbreviation;
    }

    private static SimpleDateFormat serverFormat() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Override
    public Date getNowUtc() {
        // A Date is an instant without a zone; it becomes UTC text only when formatted through
        // serverFormat().
        return new Date();
    }

    @Override
    public String getNowUtc(Date date) {
        return serverFormat().format(date);
    }

    @Override
    public Date parseUtc(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return serverFormat().parse(text);
        } catch (ParseException e) {
            // Malformed text yields null rather than an exception, so callers must check for it.
            return null;
        }
    }

    @Override
    public String getNotificationDate(String createdAt) {
        Date date = parseUtc(createdAt);
        if (date == null) {
            return "";
        }
        // Formats in the device zone: a server time of 13:05:00 shows as 8:05 AM on a device at
        // UTC-5.
        return new SimpleDateFormat(NOTIFICATION_FORMAT, getLocale()).format(date);
    }

    /** True when both dates fall on the same calendar day. */
    public boolean compareDate(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        // Both calendars use the device's default zone, so two instants minutes apart on either
        // side of local midnight count as different days.
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
