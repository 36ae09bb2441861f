/*
 * Shows the reminders of one contact and lets the user delete or edit them. `applyData` subscribes
 * to the repository's reminders for the contact. It sorts each emission into upcoming and past and
 * pushes the combined list to the view. `deleteEvent` deletes on the server first, and only on
 * success removes the local copy, reloads, removes the calendar entry and starts a sync. The last
 * contact id is kept so `updateData` and `deleteEvent` can reload without being told it again.
 */
package com.dorvetec.presentation.presenter.contacts

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.entity.ContactRemainderEntity
import com.dorvetec.data.network.worker.ContactRemainderWorker
import com.dorvetec.data.repository.iRepository.IContactRemainderRepository
import com.dorvetec.data.service.iService.IDataService
import com.dorvetec.injections.utils.calendar.CalendarHelper
import com.dorvetec.presentation.presenter.BasePresenter
import com.dorvetec.presentation.view.contacts.ViewContactEventsTab

import io.reactivex.rxjava3.functions.Consumer

import java.util.Calendar

import javax.inject.Inject

import moxy.InjectViewState

@InjectViewState
class PresenterContactEventsTab : BasePresenter<ViewContactEventsTab>() {


    @Inject
    lateinit var iDataService: IDataService

    @Inject
    lateinit var contRemainderRepository: IContactRemainderRepository

    @Inject
    lateinit var mCalendarHelp: CalendarHelper

    /**
     * Stays 0 until `applyData` is first called; `updateData` and a successful delete reload with
     * this value.
     */
    var contactId: Long = 0

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
    }

    init {
        // Injection runs at construction, so the `lateinit` services are set before any method can
        // use them.
        RFApplication.component().inject(this)
    }

    fun applyData(contactId: Long) {
        this.contactId = contactId
        // Each call opens a new subscription, held until the presenter is destroyed through
        // `unSubscribeOnDestroy`.
        val disposable = contRemainderRepository.getContactRemaindersByContactIdObserver(contactId, Consumer { contactRemainderEntities ->
            if (contactRemainderEntities.isNotEmpty()) {
                val resultList = arrayListOf<ContactRemainderEntity>()
                val today = Calendar.getInstance().time
                val pastEvents = arrayListOf<ContactRemainderEntity>()
                val upcomingEvents = arrayListOf<ContactRemainderEntity>()

                // Past events go after the upcoming ones, which are shown in reverse order
                contactRemainderEntities.iterator().forEach {
                    // A reminder with no date counts as upcoming. With yesterday, tomorrow and no
                    // date, past holds [yesterday] and upcoming holds [tomorrow, null], giving
                    // [null, tomorrow, yesterday].
                    if (it.eventDate != null && it.eventDate!!.before(today)) {
                        pastEvents.add(it)
                    } else {
                        upcomingEvents.add(it)
                    }
                }

                if (upcomingEvents.isNotEmpty()) {
                    resultList.addAll(upcomingEvents.asReversed())
                }
                if (pastEvents.isNotEmpty()) {
                    resultList.addAll(pastEvents)
                }

                // The view is cleared before each display, so every emission replaces the list
                // shown.
                viewState.clearData()
                viewState.displayData(resultList)
            } else {
                viewState.clearData()
            }
        })
        unSubscribeOnDestroy(disposable)
    }

    fun updateData() {
        applyData(contactId)

    }

    fun deleteEvent(event: ContactRemainderEntity) {
        try {
            viewState.onStartAction()
            iDataService.performDeleteContactReminder(event.id, event.contactId, Consumer { resp ->
                if (resp.isStatus) {
                    // The local row is removed only after the server confirms, so the reload below
                    // no longer contains it.
                    contRemainderRepository.deleteEventById(event.id)
                    viewState.onFinishAction()
                    applyData(contactId)
                    mCalendarHelp.deleteCalendarEntry(event)
                    ContactRemainderWorker.syncNow(RFApplication.getInstance())
                    // The success message also goes through `showSnackError`.
                    viewState.showSnackError(R.string.reminder_delete_success)
                } else {
                    viewState.showSnackError(R.string.reminder_delete_error)
                    viewState.onFinishAction()
                }
            }, Consumer {
                viewState.showSnackError(R.string.reminder_delete_error)
                viewState.onFinishAction()
            })
        } catch (ex: ExThrowable) {
            // Only an `ExThrowable` thrown while starting the request lands here; errors reported
            // later go to the error consumer above.
            viewState.showSnackError(R.string.reminder_delete_error)
            viewState.onFinishAction()
        }
    }

    fun editEvent(event: ContactRemainderEntity) {
        viewState.editEvent(event.id, event.contactId, event.eventDate)
    }

}
