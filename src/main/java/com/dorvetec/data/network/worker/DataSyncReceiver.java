package com.dorvetec.data.network.worker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the sync workers' broadcasts (registered for with LocalBroadcastManager) to a callback.
 */
public class DataSyncReceiver extends BroadcastReceiver {

    private final DataSyncCallback callback;

    public DataSyncReceiver(DataSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onDataSyncDone();
    }
}
