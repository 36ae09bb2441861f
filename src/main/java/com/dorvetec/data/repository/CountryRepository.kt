/*
 * Joins the network and the database for countries: fetchFromNetwork asks IInitialSyncService for
 * the list and hands its response back untouched, while the other methods pass through to
 * CountryDao. A sync reads with fetchFromNetwork first, then stores with deleteAllAndAdd or prunes
 * with deleteOtherItems.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.dao.CountryDao
import com.dorvetec.data.entity.CountryEntity
import com.dorvetec.data.repository.iRepository.ICountryRepository
import com.dorvetec.data.service.iService.IInitialSyncService
import com.dorvetec.model.response.training.BaseResponse
import javax.inject.Inject

class CountryRepository @Inject constructor(
    private val countryDao: CountryDao,
    private val initialSyncService: IInitialSyncService
) : ICountryRepository {

    /**
     * Any ExThrowable from the service reaches the caller uncaught.
     */
    @Throws(ExThrowable::class)
    override suspend fun fetchFromNetwork(): BaseResponse<List<CountryEntity>> = initialSyncService.getCountries()

    override suspend fun deleteOtherItems(idsToKeep: List<Long>) {
        countryDao.deleteOtherItems(idsToKeep)
    }

    /**
     * One DAO call does both the delete and the insert, unlike ContactNotesRepository, which makes
     * two.
     */
    override suspend fun deleteAllAndAdd(items: List<CountryEntity>) {
        countryDao.deleteAllAndAdd(items)
    }

    override fun getCountryName(countryId: Long): String? = countryDao.getCountryName(countryId)

    override fun getCountries(): List<CountryEntity> = countryDao.getCountries()
}
