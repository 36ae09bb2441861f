/*
 * Supplies a two-page ViewPager2 with new fragments: position 0 builds a LoginFragment, position 1
 * a FragmentSignUp, and any other position falls back to the login page.
 */
package com.dorvetec.ui.adapter.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dorvetec.ui.fragment.login.FragmentSignUp
import com.dorvetec.ui.fragment.login.LoginFragment

class LoginPagerAdapterNew(fa: FragmentActivity): FragmentStateAdapter(fa) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when(position){
            0 -> LoginFragment.newInstance()
            1 -> FragmentSignUp.newInstance()
            else -> LoginFragment.newInstance()
        }
    }
}
