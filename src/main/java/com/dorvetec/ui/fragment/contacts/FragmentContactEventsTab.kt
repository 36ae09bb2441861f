/*
 * Lists the reminders of the contact whose id is in the arguments, or -1 when it is missing. The
 * Moxy presenter loads them and drives the page through clearData, displayData, editEvent and the
 * wait overlay. A tap goes to the presenter, which calls back editEvent to open the main tabbed
 * screen on the event details. A delete reaches the presenter only through a confirmation dialog.
 * handleAddEvent only starts the reminder sync.
 */
package com.dorvetec.ui.fragment.contacts

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.data.entity.ContactRemainderEntity
import com.dorvetec.data.network.worker.ContactRemainderWorker
import com.dorvetec.data.service.api.ApiFactory
import com.dorvetec.presentation.presenter.contacts.PresenterContactEventsTab
import com.dorvetec.presentation.view.contacts.ViewContactEventsTab
import com.dorvetec.ui.adapter.contacts.RVAContactEvents
import com.dorvetec.ui.dialog.popup.ConfirmationDialog
import com.dorvetec.ui.fragment.FragmentBase
import com.dorvetec.ui.fragment.main.FragmentMainTabbed

import moxy.presenter.InjectPresenter

import java.util.Date

/**
 * Third inner page of a contact: its reminders, upcoming first then past ones. A reminder can be
 * opened (to edit it) or deleted after a confirmation.
 */
class FragmentContactEventsTab : FragmentBase(), ViewContactEventsTab {

    @InjectPresenter
    lateinit var mPresenterContactEventsTab: PresenterContactEventsTab

    private val eventsAdapter = RVAContactEvents()

    override fun getScreenName(): AnalyticsScreens = AnalyticsScreens.Empty

    override fun getLayoutResId(): Int = R.layout.fragment_contact_events_tab

    override fun initViews() {
        val list = requireView().findViewById<RecyclerView>(R.id.rvEvents)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = eventsAdapter
        // The presenter decides what to open and answers through editEvent.
        eventsAdapter.setOnItemClickListener { _, event -> mPresenterContactEventsTab.editEvent(event) }
        // deleteEvent runs only from the dialog's confirmation callback.
        eventsAdapter.setOnDeleteClick { event ->
            ConfirmationDialog.newBuilder(baseActivity)
                .setText(R.string.reminder_delete_confirm)
                .setConfirmation { mPresenterContactEventsTab.deleteEvent(event) }
                .build()
                .showAtLocationNow()
        }
    }

    override fun initViewsState() {}

    override fun initViewsBehavior() {
        mPresenterContactEventsTab.applyData(arguments?.getLong(FragmentContactDetails.CONTACT_ID, -1) ?: -1)
    }

    override fun initViewStyles() {
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", requireView().findViewById(R.id.tvNoData))
    }

    /** An event was added for the contact: the reminders are synced, and the list follows the stored ones. */
    fun handleAddEvent() {
        ContactRemainderWorker.syncNow(RFApplication.getInstance())
    }

    override fun clearData() {
        // Calls that arrive after the view is gone are dropped.
        val root = view ?: return
        eventsAdapter.clear()
        // Once the list is cleared, the no-data text is shown until displayData brings rows.
        root.findViewById<View>(R.id.tvNoData).visibility = View.VISIBLE
    }

    override fun displayData(list: List<ContactRemainderEntity>) {
        val root = view ?: return
        eventsAdapter.addAll(list)
        // An empty list leaves the no-data text visible.
        root.findViewById<View>(R.id.tvNoData).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun editEvent(id: Long, contactId: Long, eventDate: Date?) {
        // The event id is narrowed with toInt, which keeps only its low 32 bits. The date is
        // passed as text formatted by ApiFactory.utc(), or as null when there is no date.
        baseActivity.switchFragment(true, FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_EVENT_DETAILS, contactId, id.toInt(),
                eventDate?.let { ApiFactory.utc().format(it) }), true)
    }

    override fun onStartAction() {
        showPleaseWaitBlockAll(R.string.msg_contact_wait)
    }

    override fun onFinishAction() {
        hidePleaseWaitBlockAll()
    }

    companion object {
        @JvmStatic
        fun newInstance(contactId: Long): FragmentContactEventsTab {
            val fragment = FragmentContactEventsTab()
            fragment.arguments = Bundle().apply { putLong(FragmentContactDetails.CONTACT_ID, contactId) }
            return fragment
        }
    }
}
