package com.dorvetec.injections.utils.iUtils;

import android.content.Context;
import android.content.Intent;

/**
 * Posts the app's notifications: event reminders and push messages. The constants are the extra
 * keys of the intents the notifications open.
 */
public interface INotificationHelper {

    String NOTIFICATION_CONTACT_ID = "NOTIFICATION_CONTACT_ID";
    String NOTIFICATION_EVENT_ID = "NOTIFICATION_EVENT_ID";
    String NOTIFICATION_DATE = "NOTIFICATION_DATE";
    String NOTIFICATION_DATE_TIMEZONE = "NOTIFICATION_DATE_TIMEZONE";
    String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
    String NOTIFICATION_BODY = "NOTIFICATION_BODY";
    String NOTIFICATION_LOCAL = "NOTIFICATION_LOCAL";
    String NOTIFICATION_ACTION = "NOTIFICATION_ACTION";
    String NOTIFICATION_ID = "NOTIFICATION_ID";
    String NOTIFICATION_LOG_ID = "NOTIFICATION_LOG_ID";
    String NOTIFICATION_CURRENT_USER = "NOTIFICATION_CURRENT_USER";
    String NOTIFICATION_TEAMMATE = "NOTIFICATION_TEAMMATE";
    String NOTIFICATION_NAME = "NOTIFICATION_NAME";
    String NOTIFICATION_REQ_ID = "NOTIFICATION_REQ_ID";

    /** Reminder for an event; data carries the contact, event, date, time zone, title and body. */
    void showEventRemainderNotification(Context context, Intent data);

    void showFCMPushNotification(Context context, String messageBody, String title, boolean sound,
                                 String type, String uid, String teammateId, String name,
                                 String reqToUserId, String logId, String currentUserId,
                                 String eventDate, String eventDateTime, String eventDateTimeZone,
                                 String eventId);
}
