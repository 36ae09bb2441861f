package com.dorvetec.data.network.worker

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.dorvetec.RFApplication
import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.dao.iDao.IDaoContacts
import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.data.repository.iRepository.IContactRepository
import com.dorvetec.data.service.iService.IDataService
import com.dorvetec.injections.utils.iUtils.IDateFormatter

import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Replaces the stored contacts (and the labels they carry) with the server's full list, has the
 * reminders synced with them, stores the campaigns, then tells the screens through BROADCAST_NAME.
 */
class ContactWorker(val appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {
    @Inject
    lateinit var contactRepository: IContactRepository

    @Inject
    lateinit var dateFormatter: IDateFormatter

    @Inject
    lateinit var daoContacts: IDaoContacts

    @Inject
    lateinit var dataService: IDataService

    init {
        RFApplication.component().inject(this)
    }

    // As in CountryWorker: an empty response keeps the stored list; only ExThrowable retries.
    override suspend fun doWork(): Result = try {
        val data = contactRepository.fetchFromNetwork().data
        if (!data.isNullOrEmpty()) {
            val contacts = data.map { it.toContactEntityObject(dateFormatter) }
            contactRepository.deleteAllAndAdd(contacts)
            // Labels are stored as the contact screen saves them.
            data.forEachIndexed { i, item ->
                item.labels?.let { labels ->
                    labels.forEach { daoContacts.createTag(it) }
                    daoContacts.saveLabelsForContact(labels, contacts[i])
                }
            }
        }
        // The contact list's reminder sort and the reminder notifications read them.
        ContactRemainderWorker.syncNow(RFApplication.getInstance())
        // Its campaign sort reads the campaigns that this read stores.
        suspendCoroutine<Unit> { done -> dataService.performGetCampaigns(0, { done.resume(Unit) }, { done.resume(Unit) }) }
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
        private const val NAME = "ContactList"

        /** The sync broadcasts share CountryWorker's prefix, followed by the entity's name. */
        @JvmField
        val BROADCAST_NAME = CountryWorker.BROADCAST_NAME.substringBeforeLast('.') + "." + ContactEntity::class.java.simpleName

        fun syncNow(application: RFApplication) {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request = OneTimeWorkRequest.Builder(ContactWorker::class.java)
                .setConstraints(constraints)
                .build()
            // KEEP: a sync already pending or running is not queued again.
            WorkManager.getInstance(application).beginUniqueWork(NAME, ExistingWorkPolicy.KEEP, request).enqueue()
        }

        /** The state of the contact sync: empty until one has been queued. */
        fun observeWorkerState(application: RFApplication): LiveData<List<WorkInfo>> =
            WorkManager.getInstance(application).getWorkInfosForUniqueWorkLiveData(NAME)
    }
}
