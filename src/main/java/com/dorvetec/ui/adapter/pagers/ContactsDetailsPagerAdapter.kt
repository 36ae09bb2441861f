package com.dorvetec.ui.adapter.pagers

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dorvetec.ui.fragment.contacts.FragmentContactActivityLog
import com.dorvetec.ui.fragment.contacts.FragmentContactDetails
import com.dorvetec.ui.fragment.contacts.FragmentContactDetailsTab
import com.dorvetec.ui.fragment.contacts.FragmentContactEventsTab
import com.dorvetec.ui.fragment.contacts.FragmentContactNotesTab

/**
 * Inner pages of one contact: 0 details, 1 notes, 2 events (reminders), 3 activity log. Each page
 * gets the contact screen's arguments (CONTACT_ID). Item ids stay the positions, so a page is
 * found by ViewPager2's "f" + position tag.
 */
class ContactsDetailsPagerAdapter(private val fragment: Fragment, private val arguments: Bundle?) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment {
        val contactId = arguments?.getLong(FragmentContactDetails.CONTACT_ID, -1) ?: -1
        return when (position) {
            0 -> FragmentContactDetailsTab.newInstance(contactId)
            1 -> FragmentContactNotesTab.newInstance(contactId)
            2 -> FragmentContactEventsTab.newInstance(contactId)
            else -> FragmentContactActivityLog.newInstance(contactId)
        }
    }

    /** The page at position, when it has been created. */
    fun getItem(position: Int): Fragment? = fragment.childFragmentManager.findFragmentByTag("f$position")

    /** The notes page, when it has been created. */
    fun currentNotes(): Fragment? = getItem(NOTES_PAGE)

    /**
     * Passes an activity result on to the created pages except the notes page, which the contact
     * screen serves itself (currentNotes).
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (position in 0 until itemCount) {
            if (position != NOTES_PAGE) {
                getItem(position)?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    companion object {
        private const val NOTES_PAGE = 1
    }
}
