package com.dorvetec.data.service.iService

import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.entity.ContactRemainderEntity
import com.dorvetec.data.entity.CountryEntity
import com.dorvetec.data.entity.ResourceEntity
import com.dorvetec.data.entity.StateEntity
import com.dorvetec.model.response.contact.ContactListResponse
import com.dorvetec.model.response.training.BaseResponse

/**
 * Full lists read by the sync workers. Each call runs the request and returns its parsed body;
 * a failed request throws ExThrowable.
 */
interface IInitialSyncService {

    @Throws(ExThrowable::class)
    suspend fun getContacts(): BaseResponse<List<ContactListResponse>>

    @Throws(ExThrowable::class)
    suspend fun getCountries(): BaseResponse<List<CountryEntity>>

    @Throws(ExThrowable::class)
    suspend fun getStates(): BaseResponse<List<StateEntity>>

    @Throws(ExThrowable::class)
    suspend fun getContactRemainders(): BaseResponse<List<ContactRemainderEntity>>

    /** Every company resource for everyone. */
    @Throws(ExThrowable::class)
    suspend fun getResources(): BaseResponse<List<ResourceEntity>>
}
