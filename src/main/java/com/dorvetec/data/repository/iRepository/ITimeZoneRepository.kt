/*
 * Declares one read: the list of time zones the repository holds.
 */
package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.TimeZoneEntity

interface ITimeZoneRepository {
    fun getTimeZones(): List<TimeZoneEntity>
}
