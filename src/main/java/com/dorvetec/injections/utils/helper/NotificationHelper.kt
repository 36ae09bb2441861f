/*
 * Builds and posts system notifications for two sources: locally scheduled event reminders, which
 * open ActivityMain through a synthesized back stack, and pushed messages, which open
 * SplashActivity. Both paths copy the supplied values into a launch Intent, wrap it in a
 * PendingIntent and hand it to showNotification, which creates the channel on API 26+ before
 * posting. Only the push path then raises a saved unread count and sends a local broadcast. No
 * state is kept between calls, and each notification gets a fresh random id.
 */
package com.dorvetec.injections.utils.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dorvetec.R
import com.dorvetec.injections.utils.iUtils.INotificationHelper
import com.dorvetec.ui.SplashActivity
import com.dorvetec.ui.activity.ActivityMain
import com.dorvetec.ui.fragment.main.FragmentMainTabbed

import java.util.Random

class NotificationHelper : INotificationHelper{

    override fun showEventRemainderNotification(
        context: Context,
        data: Intent?
    ) {

        // A null Intent or a missing extra falls back to 0, an empty string, or "UTC" for the time
        // zone, so a notification with blank text is still posted rather than failing.
        val contactId = data?.getLongExtra(INotificationHelper.NOTIFICATION_CONTACT_ID, 0L)?:0L
        val eventId = data?.getLongExtra(INotificationHelper.NOTIFICATION_EVENT_ID, 0L)?:0L
        val dateEvent = data?.getStringExtra(INotificationHelper.NOTIFICATION_DATE)?:""
        val timeZone = data?.getStringExtra(INotificationHelper.NOTIFICATION_DATE_TIMEZONE) ?: "UTC"
        val title = data?.getStringExtra(INotificationHelper.NOTIFICATION_TITLE)?:""
        val body = data?.getStringExtra(INotificationHelper.NOTIFICATION_BODY)?:""

        val intent = Intent(context.applicationContext, ActivityMain::class.java)

        // The values are copied onto a fresh Intent for ActivityMain and marked with
        // NOTIFICATION_LOCAL = 1 plus a fixed action value, so the receiving screen can tell a
        // local reminder from a push.
        intent.putExtra(INotificationHelper.NOTIFICATION_LOCAL, 1)
        intent.putExtra(INotificationHelper.NOTIFICATION_CONTACT_ID, contactId)
        intent.putExtra(INotificationHelper.NOTIFICATION_EVENT_ID, eventId)
        intent.putExtra(INotificationHelper.NOTIFICATION_DATE, dateEvent)
        intent.putExtra(INotificationHelper.NOTIFICATION_DATE_TIMEZONE, timeZone)
        intent.putExtra(INotificationHelper.NOTIFICATION_ACTION, "composeMessage")
        intent.putExtra(INotificationHelper.NOTIFICATION_TITLE, title)
        intent.putExtra(INotificationHelper.NOTIFICATION_BODY, body)

        // addParentStack inserts the parent activities declared for ActivityMain in the manifest,
        // so pressing back from the opened screen walks that hierarchy instead of leaving the app.
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addParentStack(ActivityMain::class.java)
        stackBuilder.addNextIntent(intent)
        // The request code is the current time truncated to Int, so reminders posted in different
        // milliseconds get distinct PendingIntents. FLAG_UPDATE_CURRENT replaces the extras if a
        // matching PendingIntent already exists.
        val contentPendingIntent = stackBuilder.getPendingIntent(
            System.currentTimeMillis().toInt(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // getPendingIntent may return null, in which case no notification is shown. Reminders
        // never play a sound.
        contentPendingIntent?.let{
            showNotification(context.applicationContext, title, body, it, false, generateNotificationId())
        }

    }

    override fun showFCMPushNotification(
        context: Context,
        messageBody: String?,
        title: String?,
        sound: Boolean,
        type: String?,
        uid: String?,
        teammateId: String?,
        name: String?,
        reqToUserId: String?,
        logId: String?,
        currentUserId: String?,
        eventDate: String?,
        eventDateTime: String?,
        eventDateTimeZone: String?,
        eventId: String?
    ){

        val intent = Intent(context, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Each extra is added only when its value is non-empty, so the splash screen can treat an
        // absent key as "not sent".
        if (!TextUtils.isEmpty(uid)) {
            intent.putExtra(INotificationHelper.NOTIFICATION_ID, uid)
        }

        // The full date-time wins over the plain date. The plain date is used whenever it is
        // non-null, even if it is empty.
        if(!TextUtils.isEmpty(eventDateTime)) {
            intent.putExtra(INotificationHelper.NOTIFICATION_DATE, eventDateTime)
        } else if(eventDate != null) {
            intent.putExtra(INotificationHelper.NOTIFICATION_DATE, eventDate)
        }

        if(!TextUtils.isEmpty(eventDateTimeZone)) {
            intent.putExtra(INotificationHelper.NOTIFICATION_DATE_TIMEZONE, eventDateTimeZone)
        }

        if (!TextUtils.isEmpty(type)) {
            intent.putExtra(INotificationHelper.NOTIFICATION_ACTION, type)
        }

        if (!TextUtils.isEmpty(logId)) {
            intent.putExtra(INotificationHelper.NOTIFICATION_LOG_ID, logId)
        }

        if (!TextUtils.isEmpty(eventId)) {
            intent.putExtra(INotificationHelper.NOTIFICATION_EVENT_ID, eventId)
        }

        if (!TextUtils.isEmpty(currentUserId)) {
            // A non-numeric id such as "abc" makes toLong throw, and -1 is stored instead, so this
            // extra is always a Long when the string was non-empty.
            try {
                intent.putExtra(INotificationHelper.NOTIFICATION_CURRENT_USER, currentUserId?.toLong()?:0L)
            }catch (ex: Exception){
                intent.putExtra(INotificationHelper.NOTIFICATION_CURRENT_USER, -1L)
            }

        }

        if (!TextUtils.isEmpty(teammateId)) {
            // The name and request id are sent only together with a teammate id, and either may
            // still be null.
            intent.putExtra(INotificationHelper.NOTIFICATION_TEAMMATE, teammateId)
            intent.putExtra(INotificationHelper.NOTIFICATION_NAME, name)
            intent.putExtra(INotificationHelper.NOTIFICATION_REQ_ID, reqToUserId)
        }

        val notificationId = generateNotificationId()
        // The request code reuses the notification id so each notification keeps its own
        // PendingIntent. FLAG_ONE_SHOT lets it fire only once; FLAG_IMMUTABLE is required from API 31.
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        showNotification(context, title ?: "", messageBody ?: "", pendingIntent, sound, notificationId)

        broadcastOnNewNotification(context)

    }
    /**
     * Raises the unread count stored under FragmentMainTabbed's preference keys, for example from
     * 3 to 4, then sends a local broadcast with no extras. Listeners must read the count from the
     * preferences. apply() updates the in-memory value at once, so a reader woken by the broadcast
     * sees the new count.
     */
    private fun broadcastOnNewNotification(context: Context) {
        val pref = context.getSharedPreferences(FragmentMainTabbed.PREFS_NAME, Context.MODE_PRIVATE)

        var count = pref.getInt(FragmentMainTabbed.NOTIFICATION_COUNT, 0)
        count++
        pref.edit().putInt(FragmentMainTabbed.NOTIFICATION_COUNT, count).apply()

        val intent = Intent()
        intent.action = "com.rapidfunnel.NOTIFICATION.COUNT"
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun showNotification(context: Context, title: String, messageBody: String, pendingIntent: PendingIntent,
                                 shouldPlaySound: Boolean, notificationId: Int) {

        // The channel id and name both come from the app name string, so every notification goes
        // to one shared channel.
        val channelId = context.resources.getChannelId()
        val notificationBuilder =
            NotificationCompat.Builder(context, channelId)
                .setSmallIcon(getSmallIcon())
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setColor(context.getColor())
                .setSound(shouldPlaySound.getSound())
                .setContentIntent(pendingIntent)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // On API 26+ a notification is dropped unless its channel exists, so the channel is
        // created before notify. Creating a channel that already exists leaves the user's settings
        // for it in place.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(context.resources.getNotificationChannel())
        }
        // Posting with an id that is already on screen replaces that notification.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * Ids fall in 0..4999. The push path also uses the id as its PendingIntent request code.
     */
    private fun generateNotificationId() = Random().nextInt(5000)
    private fun getSmallIcon() = R.mipmap.ic_launcher


    /**
     * Gives the accent colour for the small icon. Because it takes no arguments, it does not clash
     * with Context.getColor(Int).
     */
    private fun Context.getColor() = ContextCompat.getColor(this, R.color.notification_small_icon_color)

    /**
     * true maps to the default notification sound URI and false to null, which means silent. On
     * API 26+ the channel's own sound setting applies instead.
     */
    private fun Boolean.getSound()= if(this) RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) else null

    private fun Resources.getLargeIcon() = BitmapFactory.decodeResource(this, R.mipmap.ic_launcher)

    private fun Resources.getNotificationChannel() =
        NotificationChannel(getChannelId(), getChannelName(), NotificationManager.IMPORTANCE_DEFAULT)

    private fun Resources.getChannelId() = getString(R.string.app_name)
    private fun Resources.getChannelName() = getString(R.string.app_name)
}
