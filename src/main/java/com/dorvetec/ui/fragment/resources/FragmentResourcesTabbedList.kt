/*
 * Hosts a two-page ViewPager2 of resource lists under a TabLayout with custom text tabs, a toolbar
 * with back and search actions, and a SearchView whose debounced queries go to whichever page is
 * current. Setup happens in initViews: it reads the arguments, builds the pager and tabs, and
 * subscribes to the search view. It then picks the first page from the TAB_ID argument, from
 * incoming sharing text, or from the tab index saved in SharedPreferences. Selecting a tab
 * restyles the tab views and saves the position. After a 150 ms delay it also pushes a pending
 * scroll offset and a UI refresh into the current page. The current page is found by its
 * ViewPager2 fragment tag, and both the pending sharing task and the search subscription are
 * cancelled when the view is destroyed.
 */
package com.dorvetec.ui.fragment.resources

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvetec.R
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.injections.utils.helper.RxLiveUpdate
import com.dorvetec.ui.adapter.pagers.ResourcePagerAdapter
import com.dorvetec.ui.fragment.FragmentBase
import com.dorvetec.ui.fragment.interfaces.ISearch
import com.dorvetec.ui.fragment.interfaces.ISendResource
import com.dorvetec.ui.fragment.interfaces.IToolSearch
import com.dorvetec.ui.fragment.main.FragmentMainTabbed
import com.dorvetec.ui.view.CenteredImageSpan
import com.dorvetec.ui.view.wizard.WizardController

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_resources_tabbed.view.*

class FragmentResourcesTabbedList : FragmentBase(), IToolSearch, ISendResource {

    private var resourcePagerAdapter: ResourcePagerAdapter? = null
    // Debounced SearchView subscription made in initViews; disposed in onDestroyView and again in
    // onDestroy.
    private var sbSearch: Disposable? = null
    private var resourceListMenuListener: ResourceListMenuListener? = null
    // Passed to ResourcePagerAdapter and returned by getContactId; -1 stays when the CONTACT_ID
    // argument is absent.
    private var contactId = -1L
    private var subject = ""
    private var text = ""
    private var initialQuery: String? = null
    // One-shot flag read by the delayed task in setTabSelected: initViews sets it to false, the
    // next task to run resets it to true and skips hiding the search.
    private var hide = true
    // Kept so onDestroyView can remove the delayed sharing hand-off from handler.
    private var sharingTask: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())
    // Scroll offset for the current page, applied once by setTabSelected's delayed task and then
    // reset to 0.
    internal var offset = 0
    var tabOne: TextView? = null
    var tabTwo: TextView? = null

    // Saved tab position; falls back to TAB_GLOBAL until initViews has created preference.
    private val tabId: Int
        get() {
            var result = TAB_GLOBAL
            if (::preference.isInitialized) {
                result = preference.getInt("FragmentResourcesTabbedList.tab_id", TAB_GLOBAL)
            }
            return result
        }

    private lateinit var preference: SharedPreferences

    // Persists the selected tab; does nothing before initViews has created preference, so early
    // selections are not saved.
    private fun setTabId(v: Int) {
        if (::preference.isInitialized) {
            preference.edit().putInt("FragmentResourcesTabbedList.tab_id", v).apply()
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_resources_tabbed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun initViewStyles() {

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_resource_list, menu)
        // The search icon is tinted white through a wrapped drawable; the non-null assertion
        // assumes the drawable resource exists.
        val item = menu.findItem(R.id.toolSearch)
        var icon =
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_icons_search)!!
        icon = DrawableCompat.wrap(icon)
        DrawableCompat.setTint(icon, Color.WHITE)
        item.icon = icon
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar is installed before super.onViewCreated, and the back arrow is tinted white
        // and used as the home-as-up indicator with the title hidden.
        baseActivity.setSupportActionBar(requireView().resourceListingToolbar)
        if (baseActivity.supportActionBar != null) {
            var d = context?.let {
                AppCompatResources.getDrawable(it, R.drawable.pic_backward)
            }
            d = DrawableCompat.wrap(d!!)
            DrawableCompat.setTint(d, Color.WHITE)

            baseActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            baseActivity.supportActionBar!!.setHomeAsUpIndicator(d)
            baseActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
            baseActivity.supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == android.R.id.home -> {
                // Back is delegated to the host activity only when it implements
                // ResourceListMenuListener (see onAttach); otherwise the item is consumed without
                // effect.
                resourceListMenuListener?.onBackPressed()
                true
            }
            item.itemId == R.id.toolSearch -> {
                showSearch()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun initViewsBehavior() {
        WizardController.getInstance().showWizard(activity, "WizardController.RESOURCE_CHOSE", null)
    }

    override fun onDestroy() {
        super.onDestroy()

        sbSearch?.dispose()
        sbSearch = null
    }

    // Toggles the search view. Showing clears and submits an empty query and takes focus; hiding
    // clears without submitting and closes the keyboard.
    override fun showSearch() {
        requireView().svSearch.apply {
            visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            setIconified(false)
            if (visibility == View.VISIBLE) {
                requireView().svSearch.setQuery("", true)
                requireView().svSearch.requestFocus()
                isFocusable = true
                isEnabled = true
            } else {
                isFocusable = false
                isEnabled = false
                requireView().svSearch.setQuery("", false)
                baseActivity?.hideKeyboard()
            }
        }
    }

    // Returns early when already hidden. Visibility is set to GONE before the query is cleared, so
    // the debounced subscriber in initViews drops that cleared query if the view is still hidden
    // when it arrives.
    override fun hideSearch() {
        requireView().svSearch.apply {
            if (visibility == View.GONE) return
            isFocusable = false
            isEnabled = false

            visibility = View.GONE
            setIconified(false)
            setQuery("", true)
            setQuery("", false)

            baseActivity?.hideKeyboard()
        }
    }

    override fun initViews() {
        // The preferences must be set here before any tab selection, because tabId and setTabId
        // are no-ops until then.
        preference = baseActivity.getSharedPreferences("FragmentResourcesPrefs", Context.MODE_PRIVATE)
        initialQuery = null
        if (arguments != null) {
            // offset and initialQuery come from keys that only the Bundle overload of newInstance
            // can carry. Both default to 0 and null.
            offset = arguments?.getInt(FragmentMainTabbed.TAB_OFFSET, 0) ?: 0
            initialQuery = arguments?.getString(FragmentMainTabbed.TAB_QUERY, null)
            Log.d("offset", "init = $offset q = $initialQuery")
        }

        // If the inflated layout has no header view, setup stops here and the pager, tabs and
        // search are never wired.
        if (requireView().vHeader == null) {
            return
        }
        requireView().vHeader.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green))
        requireView().svSearch.visibility = View.GONE

        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", requireView().svSearch)
        if (arguments != null) {
            contactId = arguments?.getLong(CONTACT_ID, contactId) ?: contactId
            subject = arguments?.getString(SUBJECT, "") ?: ""
            text = arguments?.getString(TEXT, "") ?: ""
            // The sharing subject and text are blanked in the Bundle after reading, so a later
            // initViews with the same arguments does not start the sharing hand-off again.
            arguments?.putString(SUBJECT, "")
            arguments?.putString(TEXT, "")
        }
        resourcePagerAdapter =
            ResourcePagerAdapter(this@FragmentResourcesTabbedList, contactId)

        requireView().vpRes.adapter = resourcePagerAdapter
        // With only two pages this keeps both page fragments alive, so currentFragment can find
        // either one by tag.
        requireView().vpRes.offscreenPageLimit = 2
        // Position 0 gets the company tab with id contact_tab_0 and position 1 the personal tab
        // with id contact_tab_2. setTabSelected and setTabUnselected pick the left or right
        // rounded shape by these ids.
        TabLayoutMediator(
            requireView().tabContactsHost,
            requireView().vpRes
        ) { tab, position ->
            if (position == 0) {
                tabOne = LayoutInflater.from(context)
                    .inflate(R.layout.tab_item_contacts, requireView().tabContactsHost, false) as TextView
                tabOne!!.text = getString(R.string.resouces_tab_company)
                tabOne!!.id = R.id.contact_tab_0
                fontHelper.applyFonts("fonts/OpenSans-Light.ttf", tabOne)

                tab.customView = tabOne
            }
            if (position == 1) {
                tabTwo = LayoutInflater.from(context)
                    .inflate(R.layout.tab_item_contacts, requireView().tabContactsHost, false) as TextView
                tabTwo!!.text = getString(R.string.personal_tab)
                tabTwo!!.id = R.id.contact_tab_2
                fontHelper.applyFonts("fonts/OpenSans-Light.ttf", tabTwo)

                tab.customView = tabTwo
            }
        }.attach()

        requireView().tabContactsHost.setSelectedTabIndicatorColor(resourcesHelper.getColor(R.color.primary_green))
        requireView().tabContactsHost.setSelectedTabIndicatorHeight(0)
        requireView().tabContactsHost.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green))
        // Initial styling: first tab active, second inactive. This queues a delayed task that will
        // meet hide == false, because initViews sets it below before 150 ms pass.
        tabOne?.let { tabOne -> setTabSelected(tabOne) }
        tabTwo?.let { tabTwo -> setTabUnselected(tabTwo) }

        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", requireView().svSearch)
        // Reports the global tab, 0 and the current query to the activity before any tab listener
        // exists.
        baseActivity.updateLastSpoolItem(TAB_GLOBAL, 0, getSearchQuery())

        requireView().tabContactsHost.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Saves the position so the next initViews without sharing reopens this tab via
                // tabId.
                setTabId(tab.position)
                baseActivity?.hideToolSearch()
                val customView = tab.customView
                if (customView is TextView) {
                    setTabSelected(customView)
                }
                val fragment = currentFragment
                if (fragment != null) {
                    if (fragment is ISearch) {
                        fragment.updateUI()
                    }
                    // Reports the position that is now selected, with the query, to the activity;
                    // skipped while the page fragment does not exist yet.
                    baseActivity.updateLastSpoolItem(requireView().tabContactsHost.selectedTabPosition, 0, getSearchQuery())
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView is TextView) {
                    setTabUnselected(customView)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Query changes are debounced by QUERY_DELAY (1250 ms) and delivered on the main thread.
        // Each query reaches only the current page, and only if the search view is visible and the
        // page implements ISearch.
        sbSearch =
            RxLiveUpdate.fromSearchView(requireView().svSearch).debounce(QUERY_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { query: String ->
                    if (requireView().svSearch != null) {
                        if (requireView().svSearch.visibility != View.GONE) {
                            if (resourcePagerAdapter != null) {
                                val fragment = currentFragment
                                if (fragment != null) {
                                    if (fragment is ISearch) {
                                        fragment.search(query)
                                    }
                                }
                            }
                        }
                    }
                }
        // Lets the first delayed task from setTabSelected skip hiding the search, so an initial
        // query shown below survives that task.
        hide = false
        if (arguments != null) {
            try {
                // Exceptions from reading the argument or moving the pager are swallowed, leaving
                // the pager on page 0.
                val value = arguments?.getInt(TAB_ID, TAB_GLOBAL) ?: TAB_GLOBAL
                requireView().vpRes.setCurrentItem(value, false)
            } catch (ignored: Exception) {
            }
        }
        // An initial query opens the search and submits it. Without one, the search is hidden and
        // cleared.
        if (initialQuery.isNullOrEmpty()) {
            hideSearch()
        } else {
            showSearch()
            requireView().svSearch.setQuery(initialQuery, true)
        }
        // When both sharing text and subject arrived, open page 1 and, 700 ms later on the main
        // thread, hand them to that page if it is a FragmentResources. onDestroyView cancels it.
        if (text.isNotEmpty() && subject.isNotEmpty()) {
            requireView().vpRes.setCurrentItem(1, false)
            val task = Runnable {
                val fragment = currentFragment
                if (fragment != null) {
                    if (fragment is FragmentResources) {
                        fragment.createNewResource(text, subject)
                    }
                }
            }
            sharingTask = task
            handler.postDelayed(task, 700L)
        } else {
            // The saved tab from preferences is applied last. Whenever it differs from the page
            // already shown, it decides which page opens.
            if (requireView().vpRes.currentItem != tabId) {
                try {
                    requireView().vpRes.setCurrentItem(tabId, false)
                } catch (ignored: Exception) {
                }
            }
        }
        // Search view styling is done through FragmentBase's updateSearchViewTheme once the view
        // is fully set up.
        updateSearchViewTheme(requireView().svSearch)
        requireView().resourceListingToolbar.setBackgroundColor(
            resourcesHelper.getColor(R.color.primary_green)
        )
    }

    override fun initViewsState() {

    }

    // Re-hides the search on each start unless an initial query was given. Exceptions, such as
    // requireView failing when there is no view, are ignored.
    override fun onStart() {
        super.onStart()
        try {
            if (initialQuery.isNullOrEmpty()) {
                hideSearch()
            }
        } catch (ignored: Exception) {
        }
    }

    // Colors the tab and swaps its background to an active rounded shape chosen by view id. For
    // contact_tab_1 the leading "---" (characters 0 to 3) of the hot list label is replaced by a
    // centered, tinted icon span.
    private fun setTabSelected(currentView: TextView) {
        currentView.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green))
        currentView.setTextColor(resourcesHelper.getColor(R.color.primary_green))
        if (currentView.id == R.id.contact_tab_0) {
            val drawable: Drawable =
                resourcesHelper.getDrawable(R.drawable.shape_rounded_active_tab_left)
            drawable.setColorFilter(
                resourcesHelper.getColor(R.color.primary_offset),
                PorterDuff.Mode.SRC_ATOP
            )
            currentView.background = drawable
        } else if (currentView.id == R.id.contact_tab_1) {
            val drawable: Drawable = resourcesHelper.getDrawable(R.drawable.ic_icons_hot_list)
            drawable.setColorFilter(
                resourcesHelper.getColor(R.color.primary_green),
                PorterDuff.Mode.SRC_ATOP
            )
            val tabString = "--- " + baseActivity.baseContext.resources.getString(R.string.hot_list)
            val ss: Spannable = SpannableString(tabString)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            ss.setSpan(CenteredImageSpan(drawable), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            currentView.text = ss
            val drawableBackground: Drawable =
                resourcesHelper.getDrawable(R.drawable.shape_rounded_active_tab_center)
            drawableBackground.setColorFilter(
                resourcesHelper.getColor(R.color.primary_offset),
                PorterDuff.Mode.SRC_ATOP
            )
            currentView.background = drawableBackground
        } else if (currentView.id == R.id.contact_tab_2) {
            val drawable: Drawable =
                resourcesHelper.getDrawable(R.drawable.shape_rounded_active_tab_right)
            drawable.setColorFilter(
                resourcesHelper.getColor(R.color.primary_offset),
                PorterDuff.Mode.SRC_ATOP
            )
            currentView.background = drawable
        }
        // After 150 ms the current page gets any pending offset through updateRV, once, then
        // offset becomes 0. If hide is false, the task only resets it and stops. Otherwise it
        // hides the search and refreshes the page. Any exception is swallowed, for example when
        // the view is already gone.
        requireView().vpRes.postDelayed({
            try {
                val currentFragment = currentFragment
                if (currentFragment != null) {
                    if (currentFragment is ISearch) {
                        if (offset != 0) {
                            currentFragment.updateRV(offset)
                        }
                        offset = 0
                    }
                    if (!hide) {
                        hide = true
                        return@postDelayed
                    }
                    hideSearch()
                    if (currentFragment is ISearch) {
                        currentFragment.updateUI()
                    }
                }
            } catch (ignored: Exception) {
            }
        }, 150)
    }

    // Mirror of setTabSelected with inactive shapes and the offset text color; the hot list icon
    // is tinted white_text here. It queues no delayed work.
    private fun setTabUnselected(currentView: TextView) {
        currentView.setTextColor(resourcesHelper.getColor(R.color.primary_offset))
        if (currentView.id == R.id.contact_tab_0) {
            val drawable: Drawable =
                resourcesHelper.getDrawable(R.drawable.shape_rounded_inactive_tab_left)
            drawable.setColorFilter(
                resourcesHelper.getColor(R.color.primary_offset),
                PorterDuff.Mode.SRC_ATOP
            )
            currentView.background = drawable
        } else if (currentView.id == R.id.contact_tab_1) {
            val drawable: Drawable = resourcesHelper.getDrawable(R.drawable.ic_icons_hot_list)
            drawable.setColorFilter(
                resourcesHelper.getColor(R.color.white_text),
                PorterDuff.Mode.SRC_ATOP
            )
            val tabString = "--- " + baseActivity.baseContext.resources.getString(R.string.hot_list)
            val ss = SpannableString(tabString)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            ss.setSpan(CenteredImageSpan(drawable), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            currentView.text = ss
            val drawableBackground: Drawable =
                resourcesHelper.getDrawable(R.drawable.shape_rounded_inactive_tab_center)
            drawableBackground.setColorFilter(
                resourcesHelper.getColor(R.color.primary_offset),
                PorterDuff.Mode.SRC_ATOP
            )
            currentView.background = drawableBackground
        } else if (currentView.id == R.id.contact_tab_2) {
            val drawable: Drawable =
                resourcesHelper.getDrawable(R.drawable.shape_rounded_inactive_tab_right)
            drawable.setColorFilter(
                resourcesHelper.getColor(R.color.primary_offset),
                PorterDuff.Mode.SRC_ATOP
            )
            currentView.background = drawable
        }
    }

    override fun getContactId(): Long = contactId

    // Returns an empty string when the search view is missing, so callers never get null.
    override fun getSearchQuery(): String {
        val searchView = requireView().svSearch
        return if (searchView == null) "" else searchView.query.toString()
    }

    override fun onFinishAction() {
    }

    override fun onDestroyView() {
        // The sharing task is removed before the view goes away, because it reads currentFragment,
        // which calls requireView.
        sharingTask?.let(handler::removeCallbacks)
        super.onDestroyView()
        // Disposes the search subscription with the view; onDestroy disposes again if it is still
        // set, and sets the field to null.
        sbSearch?.let {
            if (!it.isDisposed) it.dispose()
        }
    }

    override fun getScreenName(): AnalyticsScreens {
        return AnalyticsScreens.Empty
    }

    override fun onStartAction() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the visible page only; a page that is not current does not
        // receive them.
        val fragment = currentFragment
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    // Finds the page fragment by its ViewPager2 tag in childFragmentManager. It is null while that
    // page has not been created, and it throws like requireView when there is no view.
    val currentFragment: Fragment?
        get() {
            val vp = requireView().vpRes
            return childFragmentManager.findFragmentByTag(
                getViewPagerFragmentTag(vp.currentItem)
            )
        }

    // ViewPager2 registers its page fragments under the tag "f" + position
    fun getViewPagerFragmentTag(position: Int): String {
        return "f$position"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is kept only when the host activity implements ResourceListMenuListener;
        // onDetach clears it.
        if (context is ResourceListMenuListener) {
            resourceListMenuListener = context
        }
    }

    override fun onDetach() {
        resourceListMenuListener = null
        super.onDetach()
    }

    interface ResourceListMenuListener {
        fun onBackPressed()
    }

    companion object {
        /**
         * Debounce window for search queries, in milliseconds.
         */
        private const val QUERY_DELAY: Long = 1250
        val TAB_ID = "FragmentResourcesTabbedList.TAB_ID"
        /**
         * TAB_GLOBAL and TAB_MY are page indexes 0 and 1. TAB_GLOBAL is also the default for both
         * the TAB_ID argument and the saved tab.
         */
        val TAB_GLOBAL = 0
        val TAB_MY = 1
        val CONTACT_ID = "FragmentResourcesTabbedList.CONTACT_ID"
        val SUBJECT = "FragmentResourcesTabbedList.SUBJECT"
        val TEXT = "FragmentResourcesTabbedList.TEXT"

        /**
         * Builds the arguments for opening a given tab for a contact. A non-empty subject together
         * with non-empty text makes initViews open page 1 and start the sharing hand-off.
         */
        fun newInstance(tab: Int, contactId: Long, sharingSubject: String, sharingText: String): FragmentBase {
            val fragmentResourcesTabbedList = FragmentResourcesTabbedList()
            val arguments = Bundle()
            arguments.putInt(TAB_ID, tab)
            arguments.putLong(CONTACT_ID, contactId)
            arguments.putString(SUBJECT, sharingSubject)
            arguments.putString(TEXT, sharingText)
            fragmentResourcesTabbedList.arguments = arguments
            return fragmentResourcesTabbedList
        }

        /**
         * Uses the given Bundle as is. Keys that initViews does not find fall back to defaults:
         * tab 0, contact -1, no sharing, no offset and no query.
         */
        fun newInstance(arguments: Bundle): FragmentBase {
            val fragment = FragmentResourcesTabbedList()
            fragment.arguments = arguments
            return fragment
        }
    }
}
