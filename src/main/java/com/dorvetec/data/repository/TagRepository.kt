/*
 * Reads labels by id or as a full list and adds them one at a time, each call forwarded to one
 * TagDao method with no checks of its own.
 */
package com.dorvetec.data.repository

import com.dorvetec.data.dao.TagDao
import com.dorvetec.data.entity.TagEntity
import com.dorvetec.data.repository.iRepository.ITagRepository
import javax.inject.Inject

class TagRepository @Inject constructor(private val tagDao: TagDao) : ITagRepository {
    override fun getTagById(tagId: Long): TagEntity? = tagDao.getTagById(tagId)

    override fun addTag(tag: TagEntity) = tagDao.insert(tag)

    override fun getTags(): List<TagEntity> = tagDao.getTags()
}
