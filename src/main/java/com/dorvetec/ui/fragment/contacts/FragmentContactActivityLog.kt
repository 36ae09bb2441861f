/*
 * Shows activity entries that the presenter loads for the contact id in the arguments. When there
 * is no id it uses ALL_CONTACTS. The presenter answers with displayData, which gives the entries
 * and a map from contact id to name for the rows. The host's search text comes in through search,
 * and updateUI repeats the search with the parent's current query. Row taps are wired only in the
 * all-contacts mode.
 */
package com.dorvetec.ui.fragment.contacts

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvetec.R
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.data.entity.ContactActivityEntity
import com.dorvetec.presentation.presenter.contacts.PresenterContactActivityLog
import com.dorvetec.presentation.view.contacts.ViewContactActivityLog
import com.dorvetec.ui.adapter.contacts.RVAContactActivity
import com.dorvetec.ui.fragment.FragmentBase
import com.dorvetec.ui.fragment.interfaces.ISearch
import com.dorvetec.ui.fragment.interfaces.IToolSearch

import moxy.presenter.InjectPresenter

/**
 * An activity log, newest first: of one contact (its last inner page), or of all contacts (a page
 * of the contacts screen, searchable, each row naming its contact and opening that contact's
 * activity log when tapped).
 */
class FragmentContactActivityLog : FragmentBase(), ViewContactActivityLog, ISearch {

    @InjectPresenter
    lateinit var mPresenterContactActivityLog: PresenterContactActivityLog

    private val activityAdapter = RVAContactActivity()

    override fun getScreenName(): AnalyticsScreens = AnalyticsScreens.Empty

    override fun getLayoutResId(): Int = R.layout.fragment_contact_activity_log

    /**
     * Both the no-argument newInstance and a missing key give ALL_CONTACTS.
     */
    private fun contactId(): Long =
        arguments?.getLong(FragmentContactDetails.CONTACT_ID, PresenterContactActivityLog.ALL_CONTACTS)
            ?: PresenterContactActivityLog.ALL_CONTACTS

    override fun initViews() {
        val list = requireView().findViewById<RecyclerView>(R.id.rvActivity)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = activityAdapter
        // For a single contact the rows get no click listener, since they already belong to that
        // contact.
        if (contactId() == PresenterContactActivityLog.ALL_CONTACTS) {
            activityAdapter.setOnItemClickListener { _, item ->
                baseActivity.switchFragment(false, FragmentContactDetails.newInstance(item.contactId, true), true)
            }
        }
    }

    override fun initViewsState() {}

    override fun initViewsBehavior() {
        mPresenterContactActivityLog.applyData(contactId())
    }

    override fun initViewStyles() {
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", requireView().findViewById(R.id.tvNoData))
    }

    override fun displayData(list: List<ContactActivityEntity>, names: Map<Long, String>) {
        val root = view ?: return
        // Names are given before the rows are added, so the rows can look up their contact's name.
        activityAdapter.setNames(names)
        activityAdapter.addAll(list)
        // An empty list shows the no-data text instead.
        root.findViewById<View>(R.id.tvNoData).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun search(query: String) {
        mPresenterContactActivityLog.search(query)
    }

    /** Shows the log again with the host screen's search text. */
    override fun updateUI() {
        // Uses an empty query when the parent does not implement IToolSearch.
        mPresenterContactActivityLog.search((parentFragment as? IToolSearch)?.searchQuery ?: "")
    }

    companion object {
        /** The activity log of all contacts. */
        @JvmStatic
        fun newInstance(): FragmentContactActivityLog = FragmentContactActivityLog()

        @JvmStatic
        fun newInstance(contactId: Long): FragmentContactActivityLog {
            val fragment = FragmentContactActivityLog()
            fragment.arguments = Bundle().apply { putLong(FragmentContactDetails.CONTACT_ID, contactId) }
            return fragment
        }
    }
}
