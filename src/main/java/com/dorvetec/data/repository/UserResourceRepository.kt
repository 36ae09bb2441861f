/*
 * Serves the user's own resources from PersonalResourceDao and the resource categories from
 * ResCategoryDao; this class only reads from the two DAOs.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.PersonalResourceDao
import com.dorvetec.data.dao.ResCategoryDao
import com.dorvetec.data.entity.PersonalResourceEntity
import com.dorvetec.data.entity.ResCategoryEntity
import com.dorvetec.data.repository.iRepository.IUserResourceRepository
import javax.inject.Inject

class UserResourceRepository @Inject constructor(
    private val personalResourceDao: PersonalResourceDao,
    private val resCategoryDao: ResCategoryDao
) : IUserResourceRepository {
    /**
     * A getter, not a stored value: each read of userResources runs the DAO query again, so keep
     * the result when you need it more than once.
     */
    override val userResources: List<PersonalResourceEntity>
        get() = personalResourceDao.getAll()

    override fun searchUserResources(query: String): List<PersonalResourceEntity> =
        personalResourceDao.search(query)

    override fun getCategories(): List<ResCategoryEntity> = resCategoryDao.getCategories()
}
