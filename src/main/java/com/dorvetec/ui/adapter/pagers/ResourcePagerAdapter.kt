package com.dorvetec.ui.adapter.pagers

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dorvetec.ui.fragment.resources.FragmentResources

/**
 * Pages of the tabbed resources screen: 0 the company resources, 1 the user's personal
 * resources, both for contactId (-1 or 0: no contact). Item ids stay the positions, so the pages
 * keep ViewPager2's "f" + position tags that the screen looks them up by.
 */
class ResourcePagerAdapter(fragment: Fragment, private val contactId: Long) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment =
        FragmentResources.newInstance(contactId, if (position == 0) FragmentResources.TAB_COMPANY else FragmentResources.TAB_PERSONAL)
}
