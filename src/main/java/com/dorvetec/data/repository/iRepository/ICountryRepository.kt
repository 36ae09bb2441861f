package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.entity.CountryEntity
import com.dorvetec.model.response.training.BaseResponse

interface ICountryRepository {
    @Throws(ExThrowable::class)
    suspend fun fetchFromNetwork(): BaseResponse<List<CountryEntity>>

    suspend fun deleteOtherItems(idsToKeep: List<Long>)

    /** Replaces every stored country with items. */
    suspend fun deleteAllAndAdd(items: List<CountryEntity>)

    /** Name of the stored country, or null when there is none with that id. */
    fun getCountryName(countryId: Long): String?

    /** The stored countries by name. */
    fun getCountries(): List<CountryEntity>
}
