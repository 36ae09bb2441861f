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
import com.dorvetec.broadcast.ReminderReceiver
import com.dorvetec.data.dao.iDao.IDaoContacts
import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.entity.ContactRemainderEntity
import com.dorvetec.data.repository.iRepository.IContactRemainderRepository
import com.dorvetec.data.service.iService.IInitialSyncService

import javax.inject.Inject

/**
 * Replaces the stored contact reminders with the server's full list, sets the alarms of the
 * upcoming ones, then tells the screens through BROADCAST_NAME.
 */
class ContactRemainderWorker(val appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {
    @Inject
    lateinit var initialSyncService: IInitialSyncService

    @Inject
    lateinit var contactRemainderRepository: IContactRemainderRepository

    @Inject
    lateinit var daoContacts: IDaoContacts

    init {
        RFApplication.component().inject(this)
    }

    // Unlike the other lists, an empty response is stored too: the last reminder may have been deleted.
    override suspend fun doWork(): Result = try {
        val response = initialSyncService.getContactRemainders()
        val data = response.data
        if (response.isStatus && data != null) {
            ReminderReceiver.schedule(appContext, contactRemainderRepository.getAll(), data, daoContacts)
            contactRemainderRepository.deleteAllAndAdd(data)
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
        private const val NAME = "ContactRemainderList"

        /** The sync broadcasts share CountryWorker's prefix, followed by the entity's name. */
        @JvmField
        val BROADCAST_NAME = CountryWorker.BROADCAST_NAME.substringBeforeLast('.') + "." + ContactRemainderEntity::class.java.simpleName

        fun syncNow(application: RFApplication) {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request = OneTimeWorkRequest.Builder(ContactRemainderWorker::class.java)
                .setConstraints(constraints)
                .build()
            // REPLACE: a reminder just changed, so a sync already queued must start over to see it.
            WorkManager.getInstance(application).beginUniqueWork(NAME, ExistingWorkPolicy.REPLACE, request).enqueue()
        }
    }
}
