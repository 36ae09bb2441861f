package com.dorvetec.data.network.worker

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.dorvetec.RFApplication
import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.entity.ResourceEntity
import com.dorvetec.data.repository.iRepository.IResourceRepository
import com.dorvetec.data.service.iService.IInitialSyncService

import javax.inject.Inject

/**
 * Replaces the stored company resources (those for every contact) with the server's list, so
 * resources removed on the server leave the list too, then tells the screens through
 * BROADCAST_NAME.
 */
class ResourceWorker(val appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {
    @Inject
    lateinit var initialSyncService: IInitialSyncService

    @Inject
    lateinit var resourceRepository: IResourceRepository

    init {
        RFApplication.component().inject(this)
    }

    // As in CountryWorker: an empty response keeps the stored list; only ExThrowable retries.
    override suspend fun doWork(): Result = try {
        val response = initialSyncService.getResources()
        val data = response.data
        if (!data.isNullOrEmpty()) {
            resourceRepository.deleteAllAndAdd(data)
        }
        sendBroadCast(appContext)
        Result.success()
    } catch (e: ExThrowable) {
        Result.retry()
    }

    fun sendBroadCast(context: Context) {
        val intent = Intent()
        intent.action = BROADCAST_NAME
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    companion object {
        private const val NAME = "ResourceList"

        /** The sync broadcasts share CountryWorker's prefix, followed by the entity's name. */
        @JvmField
        val BROADCAST_NAME = CountryWorker.BROADCAST_NAME.substringBeforeLast('.') + "." + ResourceEntity::class.java.simpleName

        fun syncNow(application: RFApplication) {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request = OneTimeWorkRequest.Builder(ResourceWorker::class.java)
                .setConstraints(constraints)
                .build()
            // KEEP: a sync already pending or running is not queued again.
            WorkManager.getInstance(application).beginUniqueWork(NAME, ExistingWorkPolicy.KEEP, request).enqueue()
        }
    }
}
