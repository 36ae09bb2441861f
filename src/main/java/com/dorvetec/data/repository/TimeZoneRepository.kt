/*
 * Gives ITimeZoneRepository its one read, the stored time zones, by passing it to TimeZoneDao;
 * nothing here writes them.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.TimeZoneDao
import com.dorvetec.data.entity.TimeZoneEntity
import com.dorvetec.data.repository.iRepository.ITimeZoneRepository
import javax.inject.Inject

class TimeZoneRepository @Inject constructor(private val timeZoneDao: TimeZoneDao) : ITimeZoneRepository {
    override fun getTimeZones(): List<TimeZoneEntity> = timeZoneDao.getTimeZones()
}
