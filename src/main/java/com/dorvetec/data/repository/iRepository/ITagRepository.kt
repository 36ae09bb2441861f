/*
 * Declares lookup of one tag by id, adding a tag, and listing the tags.
 */
package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.TagEntity

interface ITagRepository {
    fun getTagById(tagId: Long): TagEntity?

    fun addTag(tag: TagEntity)

    fun getTags(): List<TagEntity>
}
