/*
 * Fetches the state list through IInitialSyncService, then stores and reads states through
 * StateDao, in the same shape as CountryRepository.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.dao.StateDao
import com.dorvetec.data.entity.StateEntity
import com.dorvetec.data.repository.iRepository.IStateRepository
import com.dorvetec.data.service.iService.IInitialSyncService
import com.dorvetec.model.response.training.BaseResponse
import javax.inject.Inject

class StateRepository @Inject constructor(
    private val stateDao: StateDao,
    private val initialSyncService: IInitialSyncService
) : IStateRepository {

    /**
     * Returns the service's response as is, with no null or empty check; ExThrowable from the
     * service reaches the caller.
     */
    @Throws(ExThrowable::class)
    override suspend fun fetchFromNetwork(): BaseResponse<List<StateEntity>> = initialSyncService.getStates()

    override suspend fun deleteOtherItems(idsToKeep: List<Long>) {
        stateDao.deleteOtherItems(idsToKeep)
    }

    /**
     * Replaces every stored state in one DAO call, so pass the full list that should remain.
     */
    override suspend fun deleteAllAndAdd(items: List<StateEntity>) {
        stateDao.deleteAllAndAdd(items)
    }

    override fun getStateName(stateId: Long): String? = stateDao.getStateName(stateId)

    /**
     * Only states of countryId are returned, in the order the DAO query sets.
     */
    override fun getStates(countryId: Long): List<StateEntity> = stateDao.getStates(countryId)
}
