package com.dorvetec.ui.fragment.contacts

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.dorvetec.R
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.ui.fragment.FragmentBase
import com.dorvetec.ui.fragment.interfaces.IMenuContact

/**
 * Contact details, one page per contact of the list it was opened from (same search and filters),
 * swiped left and right. Starts on CONTACT_ID; the toolbar actions (edit, delete, export) and the
 * activity's results and permission answers go to the page shown.
 */
class FragmentContactsSwipe : FragmentBase(), IMenuContact {

    private val ids = ArrayList<Long>()
    private var pagerAdapter: SwipeAdapter? = null

    override fun getScreenName(): AnalyticsScreens = AnalyticsScreens.ContactDetails

    override fun getLayoutResId(): Int = R.layout.fragment_contacts_swipe

    override fun initViews() {
        val args = arguments ?: Bundle()
        val contactId = args.getLong(FragmentContactDetails.CONTACT_ID, -1)
        ids.clear()
        val list = args.getLongArray(FragmentContactDetails.CONTACT_IDS)
        if (list != null && list.contains(contactId)) {
            ids.addAll(list.toList())
        } else {
            ids.add(contactId)
        }

        val adapter = SwipeAdapter(this, args.getInt(FragmentContactDetails.OPEN_ACTIVITY_TAB, 0), contactId)
        pagerAdapter = adapter
        val pager = pager()
        pager.adapter = adapter
        pager.setCurrentItem(ids.indexOf(contactId).coerceAtLeast(0), false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val id = ids.getOrNull(position) ?: return
                // The screen's arguments (and its back-history entry) follow the contact shown.
                arguments?.putLong(FragmentContactDetails.CONTACT_ID, id)
                baseActivity?.fragmentRouteSpool?.updateBundleSwipe(id)
                applyPageToolbar()
            }
        })
    }

    override fun initViewsState() {}

    override fun initViewsBehavior() {}

    override fun initViewStyles() {}

    private fun pager(): ViewPager2 = requireView().findViewById(R.id.vpContactsSwipe)

    /** The details page shown, when it exists. */
    private fun currentPage(): FragmentContactDetails? {
        val position = pager().currentItem
        val id = ids.getOrNull(position) ?: return null
        return childFragmentManager.findFragmentByTag("f$id") as? FragmentContactDetails
    }

    /**
     * Every page sets its own toolbar as the action bar when its view is made; neighbouring pages
     * are made ahead, so the page shown takes the action bar back.
     */
    private fun applyPageToolbar() {
        val toolbar = currentPage()?.view?.findViewById<Toolbar>(R.id.toolbar2) ?: return
        val activity = baseActivity ?: return
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.pic_backward)
        activity.supportActionBar?.setDisplayShowHomeEnabled(true)
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    fun editContact() {
        currentPage()?.editContact()
    }

    /** Deletes the contact shown; its page leaves the swipe, and the screen closes after the last one. */
    override fun deleteContact() {
        val page = currentPage() ?: return
        val id = ids.getOrNull(pager().currentItem) ?: return
        page.deleteContact(object : FragmentContactDetails.OnDeleted {
            override fun onDeleted() {
                val position = ids.indexOf(id)
                if (position < 0) return
                ids.removeAt(position)
                if (ids.isEmpty()) {
                    baseActivity?.onBackPressed()
                } else {
                    pagerAdapter?.notifyItemRemoved(position)
                }
            }
        })
    }

    override fun exportContact() {
        currentPage()?.exportContact()
    }

    override fun onBackPressed(): Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        currentPage()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        currentPage()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /** One details page per contact id; item ids are the contact ids, so deleting one keeps the others. */
    private inner class SwipeAdapter(fragment: Fragment, private val openTab: Int, private val firstId: Long) :
        FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = ids.size

        override fun getItemId(position: Int): Long = ids[position]

        override fun containsItem(itemId: Long): Boolean = ids.contains(itemId)

        override fun createFragment(position: Int): Fragment {
            val id = ids[position]
            // Only the contact the screen was opened on starts on the requested inner tab.
            return if (id == firstId && openTab != 0) {
                FragmentContactDetails.newInstance(id, openTab)
            } else {
                FragmentContactDetails.newInstance(id)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(contactId: Long, ids: LongArray?): FragmentContactsSwipe = newInstance(contactId, ids, 0)

        /** tabId as FragmentContactDetails takes it (4 opens the activity log). */
        @JvmStatic
        fun newInstance(contactId: Long, ids: LongArray?, tabId: Int): FragmentContactsSwipe {
            val fragment = FragmentContactsSwipe()
            fragment.arguments = Bundle().apply {
                putLong(FragmentContactDetails.CONTACT_ID, contactId)
                putLongArray(FragmentContactDetails.CONTACT_IDS, ids)
                putInt(FragmentContactDetails.OPEN_ACTIVITY_TAB, tabId)
            }
            return fragment
        }
    }
}
