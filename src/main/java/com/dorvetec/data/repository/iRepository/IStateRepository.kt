package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.entity.StateEntity
import com.dorvetec.model.response.training.BaseResponse

interface IStateRepository {
    @Throws(ExThrowable::class)
    suspend fun fetchFromNetwork(): BaseResponse<List<StateEntity>>

    suspend fun deleteOtherItems(idsToKeep: List<Long>)

    /** Replaces every stored state with items. */
    suspend fun deleteAllAndAdd(items: List<StateEntity>)

    /** Name of the stored state, or null when there is none with that id. */
    fun getStateName(stateId: Long): String?

    /** The stored states of the country, by name. */
    fun getStates(countryId: Long): List<StateEntity>
}
