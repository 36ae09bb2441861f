package com.dorvetec.data.repository.iRepository

import com.dorvetec.data.entity.ContactRemainderEntity
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

interface IContactRemainderRepository {
    /**
     * Sends the contact's reminders (latest first) to callback on the main thread now and after
     * every change, until the returned subscription is disposed. Call on the main thread.
     */
    fun getContactRemaindersByContactIdObserver(
        contactId: Long,
        callback: Consumer<List<ContactRemainderEntity>>
    ): Disposable

    fun deleteEventById(id: Long)

    /** The contact's next reminder after now, or null. */
    fun getContactRemainderGreaterThanNow(contactId: Long): ContactRemainderEntity?

    fun getAll(): List<ContactRemainderEntity>

    /** Replaces every stored reminder with items (the sync worker's full list). */
    suspend fun deleteAllAndAdd(items: List<ContactRemainderEntity>)
}
