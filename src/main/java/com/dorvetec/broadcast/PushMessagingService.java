/*
 * Turns each Firebase push message into a notification: onCreate injects the notification helper
 * from the app component, and onMessageReceived then reads the message's data map key by key and
 * hands those values to that helper.
 */
package com.dorvetec.broadcast;

import com.dorvetec.RFApplication;
import com.dorvetec.injections.utils.iUtils.INotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import javax.inject.Inject;

/**
 * The server's push messages: the fields of each message's data become a notification.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Inject
    INotificationHelper notificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to happen here, before any message is handled, because onMessageReceived
        // calls notificationHelper.
        RFApplication.component().inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // A key missing from the data passes null for that argument. The sound flag is true only
        // for the text "true" in any case, so a missing or other value means false.
        notificationHelper.showFCMPushNotification(this, data.get("body"), data.get("title"),
                Boolean.parseBoolean(data.get("sound")), data.get("type"), data.get("uid"),
                data.get("teammateId"), data.get("name"), data.get("reqToUserId"), data.get("logId"),
                data.get("currentUserId"), data.get("eventDate"), data.get("eventDateTime"),
                data.get("eventDateTimeZone"), data.get("eventId"));
    }
}
