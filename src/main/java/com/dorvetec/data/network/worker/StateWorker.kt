/*
 * Keeps the locally stored state list up to date by running a one-off background job that needs a
 * network connection. syncNow enqueues the job under a unique name. doWork asks the injected
 * repository for fresh data, stores it with deleteAllAndAdd only when the response holds rows, and
 * then sends a local broadcast. Screens listening for BROADCAST_NAME reload after that signal.
 */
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
import com.dorvetec.data.entity.StateEntity
import com.dorvetec.data.repository.iRepository.IStateRepository

import javax.inject.Inject

class StateWorker(val appContext: Context, workerParams: WorkerParameters) :CoroutineWorker(appContext, workerParams) {
    @Inject
    lateinit var stateRepository: IStateRepository

    init {
        // Injection has to happen here, before doWork reads stateRepository, since the field is
        // lateinit and has no other setter.
        RFApplication.component().inject(this)
    }

    // A missing or empty response still counts as success; only ExThrowable triggers a retry.
    override suspend fun doWork():Result= try {
        stateRepository.fetchFromNetwork()?.let {response->
            if (response.data.isNullOrEmpty()) {
            } else {
                stateRepository.deleteAllAndAdd(response.data)
            }
        }
        sendBroadCast(appContext)
       Result.success()
    } catch (e: ExThrowable) {
        // ExThrowable hands the run back to WorkManager to be rescheduled with its backoff; other
        // exceptions are not caught here.
        Result.retry()
    }
    suspend fun deleteOtherItems(apiList: List<StateEntity>){
        val ids = apiList.map { it.id }.toMutableList()
        stateRepository.deleteOtherItems(ids)
    }

    fun sendBroadCast(context: Context){
        val intent = Intent()
        intent.action = BROADCAST_NAME
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    companion object {
        private const val NAME = "StateList"

        fun syncNow(application: RFApplication){
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request = OneTimeWorkRequest.Builder(StateWorker::class.java)
                .setConstraints(constraints)
                .build()
                // With KEEP, a second call while "StateList" is pending or running is dropped
                // rather than replacing the current job.
                WorkManager.getInstance(application).beginUniqueWork(NAME, ExistingWorkPolicy.KEEP,request).enqueue()
        }

        const val BROADCAST_NAME = "com.rapidfunnel.DataSync.StateEntity"
    }
}
