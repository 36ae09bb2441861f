/*
 * Provides each initial download (contacts, countries, states, contact reminders and resources) as
 * a suspend function. Each one runs a Retrofit Call through the execute helper and returns the
 * parsed body. Every getter asks api for a fresh Call, since a Retrofit Call can be executed only
 * once.
 */
package com.dorvetec.data.service

import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.entity.ContactRemainderEntity
import com.dorvetec.data.entity.CountryEntity
import com.dorvetec.data.entity.ResourceEntity
import com.dorvetec.data.entity.StateEntity
import com.dorvetec.data.service.api.ApiCalls
import com.dorvetec.data.service.api.ApiRest
import com.dorvetec.data.service.iService.IInitialSyncService
import com.dorvetec.model.response.contact.ContactListResponse
import com.dorvetec.model.response.training.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException
import javax.inject.Inject

/**
 * IInitialSyncService over the HTTP API: each call runs on the IO dispatcher, and a failure
 * (network or non-2xx status) throws ExThrowable.
 */
class InitialSyncService @Inject constructor(private val api: ApiRest) : IInitialSyncService {

    @Throws(ExThrowable::class)
    override suspend fun getContacts(): BaseResponse<List<ContactListResponse>> = execute(api.getContacts())

    @Throws(ExThrowable::class)
    override suspend fun getCountries(): BaseResponse<List<CountryEntity>> = execute(api.getCountries())

    @Throws(ExThrowable::class)
    override suspend fun getStates(): BaseResponse<List<StateEntity>> = execute(api.getStates())

    @Throws(ExThrowable::class)
    override suspend fun getContactRemainders(): BaseResponse<List<ContactRemainderEntity>> =
        execute(api.getContactRemainders())

    @Throws(ExThrowable::class)
    override suspend fun getResources(): BaseResponse<List<ResourceEntity>> = execute(api.getAllResources())

    private suspend fun <T> execute(call: Call<T>): T = withContext(Dispatchers.IO) {
        val response = try {
            // execute() blocks the calling thread, which is why the helper first switches to
            // Dispatchers.IO.
            call.execute()
        } catch (e: Exception) {
            // Any exception thrown while executing, such as an IOException from the connection, is
            // converted by ApiCalls.toExThrowable.
            throw ApiCalls.toExThrowable(e)
        }
        if (!response.isSuccessful) {
            // A non-2xx reply is wrapped in HttpException, so it goes through the same conversion
            // as transport errors.
            throw ApiCalls.toExThrowable(HttpException(response))
        }
        // A 2xx reply without a body, such as a 204, throws "204 empty reply", so callers never
        // receive null.
        response.body() ?: throw ExThrowable("${response.code()} empty reply")
    }
}
