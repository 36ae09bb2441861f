package com.dorvetec.data.network.worker;

/**
 * A screen told when a sync worker has stored new data.
 */
public interface DataSyncCallback {
    void onDataSyncDone();
}
