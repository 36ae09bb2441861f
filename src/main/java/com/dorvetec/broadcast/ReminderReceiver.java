package com.dorvetec.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.dao.iDao.IDaoContacts;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.data.entity.ContactRemainderEntity;
import com.dorvetec.data.service.api.ApiFactory;
import com.dorvetec.injections.utils.iUtils.INotificationHelper;

import java.util.List;

import javax.inject.Inject;

/**
 * The alarms of the contact reminders: each upcoming reminder has one, and when it goes off the
 * reminder notification is posted with the alarm's extras.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Inject
    INotificationHelper notificationHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        RFApplication.component().inject(this);
        notificationHelper.showEventRemainderNotification(context, intent);
    }

    /**
     * Cancels the alarms of the stored reminders and sets one for each upcoming reminder, titled
     * with its contact's name when the contact is stored.
     */
    public static void schedule(Context context, List<ContactRemainderEntity> stored,
                                List<ContactRemainderEntity> reminders, IDaoContacts daoContacts) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        for (ContactRemainderEntity reminder : stored)
            alarmManager.cancel(alarm(context, reminder, new Intent(context, ReminderReceiver.class)));
        for (ContactRemainderEntity reminder : reminders) {
            if (reminder.getEventDate() == null || reminder.getEventDate().getTime() <= System.currentTimeMillis())
                continue;
            ContactEntity contact = daoContacts.getContact(reminder.getContactId());
            Intent intent = new Intent(context, ReminderReceiver.class)
                    .putExtra(INotificationHelper.NOTIFICATION_CONTACT_ID, reminder.getContactId())
                    .putExtra(INotificationHelper.NOTIFICATION_EVENT_ID, reminder.getId())
                    .putExtra(INotificationHelper.NOTIFICATION_DATE, ApiFactory.utc().format(reminder.getEventDate()))
                    .putExtra(INotificationHelper.NOTIFICATION_TITLE, context.getString(R.string.reminder_notification_title))
                    .putExtra(INotificationHelper.NOTIFICATION_BODY, contact == null ? ""
                            : contact.getFirstName() + " " + contact.getLastName());
            alarmManager.set(AlarmManager.RTC_WAKEUP, reminder.getEventDate().getTime(), alarm(context, reminder, intent));
        }
    }

    /** The alarm of a reminder: one per reminder id, whatever its extras. */
    private static PendingIntent alarm(Context context, ContactRemainderEntity reminder, Intent intent) {
        return PendingIntent.getBroadcast(context, (int) reminder.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
