/*
 * Serves IContactRemainderRepository from ContactRemainderDao, and turns the DAO's LiveData of one
 * contact's reminders into a callback that keeps firing until the returned Disposable is disposed.
 */
package com.dorvetec.data.repository

import androidx.lifecycle.Observer
import com.dorvetec.data.dao.ContactRemainderDao
import com.dorvetec.data.entity.ContactRemainderEntity
import com.dorvetec.data.repository.iRepository.IContactRemainderRepository
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.Date
import javax.inject.Inject

class ContactRemainderRepository @Inject constructor(
    private val contactRemainderDao: ContactRemainderDao
) : IContactRemainderRepository {

    override fun getContactRemaindersByContactIdObserver(
        contactId: Long,
        callback: Consumer<List<ContactRemainderEntity>>
    ): Disposable {
        val data = contactRemainderDao.observeByContactId(contactId)
        // The same observer instance is kept so that removeObserver can find and detach it later.
        val observer = Observer<List<ContactRemainderEntity>> { callback.accept(it) }
        // observeForever registers without a lifecycle owner, so the observer stays attached until
        // the Disposable's action removes it.
        data.observeForever(observer)
        return Disposable.fromAction { data.removeObserver(observer) }
    }

    override fun deleteEventById(id: Long) = contactRemainderDao.deleteById(id)

    /**
     * Date() is taken at call time, so "now" is the moment this method runs.
     */
    override fun getContactRemainderGreaterThanNow(contactId: Long): ContactRemainderEntity? =
        contactRemainderDao.getFirstAfter(contactId, Date())

    override fun getAll(): List<ContactRemainderEntity> = contactRemainderDao.getAll()

    /**
     * Delete then insert: items become the whole stored set, and an empty list leaves no
     * reminders.
     */
    override suspend fun deleteAllAndAdd(items: List<ContactRemainderEntity>) {
        contactRemainderDao.deleteAll()
        contactRemainderDao.insert(items)
    }
}
