/*
 * Implements IResourceRepository over ResourceDao, passing search text, the greyed-out switch and
 * the optional contact id to the queries unchanged. ResourceWorker calls deleteAllAndAdd with the
 * server's non-empty list.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.ResourceDao
import com.dorvetec.data.entity.ResourceEntity
import com.dorvetec.data.repository.iRepository.IResourceRepository
import javax.inject.Inject

class ResourceRepository @Inject constructor(private val resourceDao: ResourceDao) : IResourceRepository {
    override fun getResourceById(resourceId: Long): ResourceEntity? = resourceDao.getResourceById(resourceId)

    override fun searchAccountResourceByName(name: String, hideGrayedOutResource: Boolean): List<ResourceEntity> =
        resourceDao.searchByName(name, hideGrayedOutResource)

    /**
     * contactId may be null, and the DAO query decides what a null id matches.
     */
    override fun searchResources(query: String, contactId: Long?): List<ResourceEntity> =
        resourceDao.search(query, contactId)

    /**
     * The DAO returns a number, and any value above zero counts as present.
     */
    override fun isAtListOneItemExists(): Boolean = resourceDao.isAtListOneItemExists() > 0

    /**
     * A single DAO call holds both the delete and the insert.
     */
    override suspend fun deleteAllAndAdd(items: List<ResourceEntity>) {
        resourceDao.deleteAllAndAdd(items)
    }
}
