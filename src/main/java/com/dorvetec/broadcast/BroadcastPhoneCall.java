package com.dorvetec.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Follows the phone state while the user calls a contact: once a call has been picked up and the
 * phone is idle again, it broadcasts ADD_NOTE (with the number dialled) inside the app. Registered
 * on the activity by startReceiver; the caller unregisters it.
 */
public class BroadcastPhoneCall extends BroadcastReceiver {

    public static final String ADD_NOTE = "BroadcastPhoneCall.ADD_NOTE";
    public static final String NUMBER = "BroadcastPhoneCall.NUMBER";

    private final String number;
    private boolean offHook;

    private BroadcastPhoneCall(String number) {
        this.number = number;
    }

    /** Starts following the phone state on the activity for a call to number; null without an activity. */
    public static BroadcastPhoneCall startReceiver(Activity activity, String number) {
        if (activity == null)
            return null;
        BroadcastPhoneCall receiver = new BroadcastPhoneCall(number);
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            offHook = true;
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && offHook) {
            offHook = false;
            Intent addNote = new Intent(ADD_NOTE);
            addNote.setPackage(context.getPackageName());
            addNote.putExtra(NUMBER, number);
            context.sendBroadcast(addNote);
        }
    }
}
