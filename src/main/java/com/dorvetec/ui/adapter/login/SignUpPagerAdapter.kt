/*
 * Backs a three-page ViewPager2 hosted by a fragment, so its pages are managed by that fragment's
 * child fragment manager. Positions 0, 1 and 2 map to FragmentSignUpTwo, FragmentSignUpThree and
 * FragmentSignUpFour, and any other position falls back to FragmentSignUpTwo.
 */
package com.dorvetec.ui.adapter.login

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dorvetec.ui.fragment.login.FragmentSignUpFour
import com.dorvetec.ui.fragment.login.FragmentSignUpThree
import com.dorvetec.ui.fragment.login.FragmentSignUpTwo

class SignUpPagerAdapter(fa: Fragment): FragmentStateAdapter(fa) {
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        return when(position){
            0 -> FragmentSignUpTwo.newInstance()
            1 -> FragmentSignUpThree.newInstance()
            2 -> FragmentSignUpFour.newInstance()

            else -> FragmentSignUpTwo.newInstance()
        }
    }
}
