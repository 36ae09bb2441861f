package com.dorvetec.ui.adapter.pagers

import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dorvetec.ui.fragment.FragmentBase
import com.dorvetec.ui.fragment.contacts.FragmentContactActivityLog
import com.dorvetec.ui.fragment.contacts.FragmentContactList

/**
 * Pages of the contacts screen: 0 all contacts, 1 the hot list, 2 the activity log of all
 * contacts. Item ids stay the positions, so a page is found by ViewPager2's "f" + position tag.
 */
class ContactsPagerAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> FragmentContactList.newInstance(false)
        1 -> FragmentContactList.newInstance(true)
        else -> FragmentContactActivityLog.newInstance()
    }

    /** The page at position, when it has been created. */
    fun getItem(position: Int): FragmentBase? =
        fragment.childFragmentManager.findFragmentByTag("f$position") as? FragmentBase

    /** Passes an activity result on to every page created. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (position in 0 until itemCount) {
            getItem(position)?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
