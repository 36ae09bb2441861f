package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.ResourceEntity

/**
 * Stored company resources.
 */
interface IResourceRepository {
    fun getResourceById(resourceId: Long): ResourceEntity?

    /** Resources whose name contains name; with hideGrayedOutResource, greyed-out ones are left out. */
    fun searchAccountResourceByName(name: String, hideGrayedOutResource: Boolean): List<ResourceEntity>

    /** Resources whose name contains query, for every contact and (when set) for contactId. */
    fun searchResources(query: String, contactId: Long?): List<ResourceEntity>

    fun isAtListOneItemExists(): Boolean

    /** Replaces the stored resources for every contact with items. */
    suspend fun deleteAllAndAdd(items: List<ResourceEntity>)
}
