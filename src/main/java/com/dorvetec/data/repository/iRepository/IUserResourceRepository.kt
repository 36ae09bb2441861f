package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.PersonalResourceEntity
import com.dorvetec.data.entity.ResCategoryEntity

/**
 * Stored personal resources of the user and their categories.
 */
interface IUserResourceRepository {
    val userResources: List<PersonalResourceEntity>

    /** Personal resources whose name contains query. */
    fun searchUserResources(query: String): List<PersonalResourceEntity>

    fun getCategories(): List<ResCategoryEntity>
}
