package com.dorvetec.injections.utils.calendar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.dorvetec.data.entity.ContactRemainderEntity;

import javax.inject.Inject;

/**
 * The device calendar entries this app made for contact reminders.
 */
public class CalendarHelper {

    private final Context context;

    @Inject
    public CalendarHelper(Context context) {
        this.context = context;
    }

    /**
     * Removes the device calendar entries this app made at the reminder's time. Nothing happens
     * without calendar permission or without a date.
     */
    public void deleteCalendarEntry(ContactRemainderEntity event) {
        if (event == null || event.getEventDate() == null)
            return;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
            return;
        try {
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.DTSTART + " = ? AND " + CalendarContract.Events.CUSTOM_APP_PACKAGE + " = ?",
                    new String[]{String.valueOf(event.getEventDate().getTime()), context.getPackageName()});
        } catch (Exception e) {
            // No calendar provider on the device.
            e.printStackTrace();
        }
    }
}
