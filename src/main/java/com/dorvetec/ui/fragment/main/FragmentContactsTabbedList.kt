/*
 * Hosts a ViewPager2 of contact pages under a TabLayout and a toolbar with a toggled search field,
 * and sends the typed search text to whichever page is current. initViews reads the offset, query
 * and starting tab from the arguments, builds the pager and the custom tab views, subscribes to
 * debounced search text, then picks the starting tab and opens or closes the search. Selecting a
 * tab restyles the tab views and, 150 ms later, closes the search and refreshes the current page,
 * but only while `hide` is true. Pages that implement ISearch receive search(query) and updateUI()
 * calls. The host activity gets the selected tab through updateLastSpoolItem and home presses
 * through ContactListMenuListener.
 */
package com.dorvetec.ui.fragment.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvetec.R
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.injections.utils.helper.RxLiveUpdate
import com.dorvetec.ui.adapter.pagers.ContactsPagerAdapter
import com.dorvetec.ui.fragment.FragmentBase
import com.dorvetec.ui.fragment.contacts.FragmentContactList
import com.dorvetec.ui.fragment.interfaces.ISearch
import com.dorvetec.ui.fragment.interfaces.IToolSearch
import com.dorvetec.ui.view.CenteredImageSpan
import com.dorvetec.ui.view.wizard.WizardController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Fragment that contains tab layouts fragments.
 *
 * @see [FragmentContactList]
 */
class FragmentContactsTabbedList : FragmentBase(), FragmentContactList.FragmentContactListListener, IToolSearch {

    /**
     * Created in initViews and null until then; every use checks for null, so callbacks that fire
     * before the pager exists do nothing.
     */
    private var mContactsPagerAdapter: ContactsPagerAdapter? = null

    /**
     * Read from the arguments in initViews. A non-empty value opens the search with this text, and
     * onStart closes the search only when it is empty.
     */
    private var initialQuery: String? = null
    /**
     * Comes from the TAB_OFFSET argument (0 when absent) and is reported back as
     * currentItemPosition; tab selection does not change it.
     */
    var offset: Int = 0
    /**
     * Subscription to the debounced search text, disposed in both onDestroyView and onDestroy.
     */
    var sbSearch: Disposable? = null
    /**
     * Gate for the delayed callback posted by setTabSelected: while false, that callback neither
     * hides the search nor refreshes the page.
     */
    private var hide = true
    /**
     * Set in onAttach only when the host context implements the interface, and cleared in
     * onDetach.
     */
    private var contactListMenuListener: ContactListMenuListener? = null

    override fun getScreenName(): AnalyticsScreens = AnalyticsScreens.Empty

    override fun getLayoutResId(): Int = R.layout.fragment_contacts_tabbed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_contact_list, menu)
        val item = menu.findItem(R.id.toolSearch)
        var icon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_icons_search)
        // The tint is applied to the wrapped drawable, and that wrapped drawable is the one
        // assigned to the menu item.
        icon = DrawableCompat.wrap(icon!!)
        DrawableCompat.setTint(icon, Color.WHITE)
        item.icon = icon
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Makes the layout's toolbar the activity's action bar, so the menu inflated above and the
        // home indicator appear in it.
        baseActivity.setSupportActionBar(requireView().findViewById(R.id.contactListingToolbar))
        // When the activity has an action bar, it shows a white home icon as the up indicator and
        // hides the title.
        if (baseActivity.supportActionBar != null) {
            var upArrow: Drawable? = null
            if (null != context) {
                upArrow = AppCompatResources.getDrawable(context!!, R.drawable.ic_icons_home_lined_bold)
            }
            upArrow = DrawableCompat.wrap(upArrow!!)
            DrawableCompat.setTint(upArrow, Color.WHITE)
            baseActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            baseActivity.supportActionBar!!.setHomeAsUpIndicator(upArrow)
            baseActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
            baseActivity.supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home press goes to the host listener if one is attached, and it is consumed either
        // way.
        if (item.itemId == android.R.id.home) {
            if (contactListMenuListener != null) {
                contactListMenuListener!!.handleToolHome()
            }
            return true
        } else if (item.itemId == R.id.toolSearch) {
            // The search button toggles the field, because showSearch hides it again when it is
            // already visible.
            showSearch()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
        // Reset first, so when the arguments carry no query, a value from an earlier build of the
        // views is not kept.
        initialQuery = null
        if (arguments != null) {
            offset = arguments!!.getInt(FragmentMainTabbed.TAB_OFFSET, 0)
            initialQuery = arguments!!.getString(FragmentMainTabbed.TAB_QUERY, null)
            Log.d("offset", "init = $offset q = $initialQuery")
        }
        // Returns before building anything when the layout has no vHeader; the adapter then stays
        // null and no search subscription is made.
        if (requireView().findViewById<View?>(R.id.vHeader) == null) {
            return
        }
        requireView().findViewById<View>(R.id.vHeader).setBackgroundColor(resourcesHelper.getColor(R.color.primary_green))
        requireView().findViewById<View>(R.id.svSearch).visibility = View.GONE
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", requireView().findViewById(R.id.svSearch))
        mContactsPagerAdapter = ContactsPagerAdapter(this)
        val pager: ViewPager2 = requireView().findViewById(R.id.vpContacts)
        pager.adapter = mContactsPagerAdapter
        // Pages within five positions of the current one stay attached instead of being recreated
        // when tabs change.
        pager.offscreenPageLimit = 5

        requireView().findViewById<TabLayout>(R.id.tabContactsHost).setSelectedTabIndicatorColor(resourcesHelper.getColor(R.color.primary_green))
        // A zero indicator height hides the stock indicator; the selected look comes only from the
        // backgrounds set in setTabSelected.
        requireView().findViewById<TabLayout>(R.id.tabContactsHost).setSelectedTabIndicatorHeight(0)
        requireView().findViewById<TabLayout>(R.id.tabContactsHost).setBackgroundColor(resourcesHelper.getColor(R.color.primary_green))
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", requireView().findViewById(R.id.svSearch))


        // The strategy runs for each tab when attach() is called. Each tab gets an inflated text
        // view whose id (contact_tab_0 to 2, or contact_detail_tab_3 at position 3) is what
        // setTabSelected and setTabUnselected switch on.
        TabLayoutMediator(requireView().findViewById(R.id.tabContactsHost), requireView().findViewById(R.id.vpContacts), TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            val tabItem: AppCompatTextView = LayoutInflater.from(context).inflate(R.layout.tab_item_contacts, requireView().findViewById(R.id.tabContactsDetailsHost), false) as AppCompatTextView
            when (position) {
                0 -> {
                    tabItem.text = resources.getString(R.string.contact_list)
                    tabItem.id = R.id.contact_tab_0
                }
                1 -> {
                    tabItem.text = resources.getString(R.string.hot_list)
                    tabItem.id = R.id.contact_tab_1
                }
                2 -> {
                    tabItem.text = resources.getString(R.string.activity_log)
                    tabItem.id = R.id.contact_tab_2
                }
                3 -> {
                    tabItem.text = resources.getString(R.string.contact_activity_log)
                    tabItem.id = R.id.contact_detail_tab_3
                }
            }
            fontHelper.applyFonts("fonts/OpenSans-Light.ttf", tabItem)
            // The pager starts at item 0, so position 0 is drawn selected and the other positions
            // unselected.
            if (position == 0) {
                setTabSelected(tabItem)
            } else {
                setTabUnselected(tabItem)
            }

            tab.customView = tabItem
        }).attach()

        // Reports tab 0 and the current search text to the host before any tab selection happens.
        baseActivity.updateLastSpoolItem(0, 0, searchQuery)
        requireView().findViewById<TabLayout>(R.id.tabContactsHost).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                baseActivity.hideToolSearch()
                setTabSelected(tab.customView as TextView?)
                if (mContactsPagerAdapter != null) {
                    // The page is looked up from the pager's current item. Only pages that
                    // implement ISearch get updateUI, and the host gets the selected tab position
                    // with 0 and the current query.
                    val fragment: FragmentBase? = mContactsPagerAdapter!!.getItem(requireView().findViewById<ViewPager2>(R.id.vpContacts).getCurrentItem())
                    if (fragment != null) {
                        if (fragment is ISearch) {
                            fragment.updateUI()
                        }
                        baseActivity.updateLastSpoolItem(requireView().findViewById<TabLayout>(R.id.tabContactsHost).getSelectedTabPosition(), 0, searchQuery)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabUnselected(tab.customView as TextView?)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })



        // Text changes are debounced by 1250 ms and delivered on the main thread. For example,
        // typing "ann" within one second produces a single search("ann") about 1.25 s after the
        // last key.
        sbSearch = RxLiveUpdate.fromSearchView(requireView().findViewById(R.id.svSearch))
                .debounce(1250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    @Throws(Exception::class)
                    override fun accept(s: String) {
                        if (requireView().findViewById<View>(R.id.svSearch) == null) {
                            return
                        }
                        // Text that arrives while the field is GONE is dropped. If the query
                        // cleared in hideSearch after it sets GONE produces an emission, that
                        // empty text does not reach the page.
                        if (requireView().findViewById<View>(R.id.svSearch).visibility == View.GONE) {
                            return
                        }
                        if (mContactsPagerAdapter == null) {
                            return
                        }
                        if (mContactsPagerAdapter != null) {
                            val fragment: FragmentBase? = mContactsPagerAdapter!!.getItem(requireView().findViewById<ViewPager2>(R.id.vpContacts).getCurrentItem())
                            if (fragment != null) {
                                if (fragment is ISearch) {
                                    // Only the page that is current when the debounced text
                                    // arrives receives it; the other pages are not sent it.
                                    fragment.search(s)
                                }
                            }
                        }
                    }
                })

        // Cleared only after the tab mediator has attached. The delayed callbacks that setTabSelected
        // posts while the screen opens (the first tab, then the tab argument) see false and skip
        // hideSearch, so a search opened from the query argument below is not closed 150 ms later.
        // The flag is set back after them, and every later callback does hide the search.
        hide = false
        // TAB_ID picks the starting page without animation. TAB_CONTACTS needs no call because the
        // pager starts at 0, and any other value also leaves it at 0.
        if (arguments != null) {
            val tid: Int = arguments!!.getInt(TAB_ID, TAB_CONTACTS)
            when (tid) {
                TAB_CONTACTS -> {
                }
                TAB_HOT -> requireView().findViewById<ViewPager2>(R.id.vpContacts).setCurrentItem(TAB_HOT, false)
                TAB_ACTIVITY_LOG -> requireView().findViewById<ViewPager2>(R.id.vpContacts).setCurrentItem(TAB_ACTIVITY_LOG, false)
            }
        }

        // The field was set GONE above, so showSearch makes it visible and clears it. setQuery
        // must come after that clearing, or the initial text would be wiped.
        if (TextUtils.isEmpty(initialQuery)) {
            hideSearch()
        } else {
            showSearch()
            requireView().findViewById<SearchView>(R.id.svSearch).setQuery(initialQuery, true)
        }

        requireView().findViewById<ViewPager2>(R.id.vpContacts).postDelayed({ hide = true }, 150)

        updateSearchViewTheme(requireView().findViewById(R.id.svSearch))

        requireView().findViewById<Toolbar>(R.id.contactListingToolbar).setBackgroundColor(resourcesHelper.getColor(R.color.primary_green))
    }

    override fun onStartAction() {}
    override fun onFinishAction() {}
    override fun initViewsState() {}
    override fun initViewStyles() {}

    override fun initViewsBehavior() {
        WizardController.getInstance().showWizard(activity, WizardController.CONTACT_CHOSE, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroyView may already have disposed it; disposing an already disposed RxJava
        // Disposable has no effect.
        if (sbSearch != null) sbSearch!!.dispose()
        sbSearch = null
    }

    override fun showSearch() {
        // Visible becomes GONE and any other state becomes VISIBLE; the branch below then acts on
        // the new state.
        requireView().findViewById<SearchView>(R.id.svSearch).visibility = if (requireView().findViewById<SearchView?>(R.id.svSearch).visibility == View.VISIBLE) View.GONE else View.VISIBLE
        requireView().findViewById<SearchView>(R.id.svSearch).setIconified(false)
        if (requireView().findViewById<SearchView?>(R.id.svSearch).visibility == View.VISIBLE) {
            // On opening, the field starts empty and takes focus. On closing, the query is cleared
            // without submitting and the keyboard is hidden.
            requireView().findViewById<SearchView>(R.id.svSearch).setQuery("", true)
            requireView().findViewById<SearchView>(R.id.svSearch).requestFocus()
            requireView().findViewById<SearchView>(R.id.svSearch).isFocusable = true
            requireView().findViewById<SearchView>(R.id.svSearch).isEnabled = true
        } else {
            requireView().findViewById<SearchView>(R.id.svSearch).isFocusable = false
            requireView().findViewById<SearchView>(R.id.svSearch).isEnabled = false
            requireView().findViewById<SearchView>(R.id.svSearch).setQuery("", false)
            baseActivity.hideKeyboard()
        }
    }

    override fun hideSearch() {
        // Returns early when the field is already hidden, so repeated calls from onStart,
        // initViews and the delayed tab callbacks change nothing.
        if (requireView().findViewById<SearchView?>(R.id.svSearch).visibility == View.GONE) {
            return
        }
        requireView().findViewById<SearchView>(R.id.svSearch).isFocusable = false
        requireView().findViewById<SearchView>(R.id.svSearch).isEnabled = false
        requireView().findViewById<SearchView>(R.id.svSearch).visibility = View.GONE
        requireView().findViewById<SearchView>(R.id.svSearch).setIconified(false)
        requireView().findViewById<SearchView>(R.id.svSearch).setQuery("", true)
        requireView().findViewById<SearchView>(R.id.svSearch).setQuery("", false)
        baseActivity.hideKeyboard()
    }

    override fun onStart() {
        super.onStart()
        try {
            // On return to the screen the search is closed unless the fragment was opened with a
            // query. Any exception, such as requireView throwing when there is no view, is
            // swallowed.
            if (TextUtils.isEmpty(initialQuery)) {
                hideSearch()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Gives the active look by id: the left, center and right rounded shapes, tinted
     * primary_offset, for contact_tab_0, 1 and 2. Other ids keep the plain green background. Every
     * call, even with a null view, posts a check 150 ms later that closes the search and refreshes
     * the current page.
     */
    private fun setTabSelected(currentView: TextView?) {
        if (currentView != null) {
            currentView.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green))
            currentView.setTextColor(resourcesHelper.getColor(R.color.primary_green))
            val id: Int = currentView.id

            if (id == R.id.contact_tab_0) {
                val d: Drawable = resourcesHelper.getDrawable(R.drawable.shape_rounded_active_tab_left)!!
                d.setColorFilter(resourcesHelper.getColor(R.color.primary_offset), PorterDuff.Mode.SRC_ATOP)
                currentView.background = d
            } else if (id == R.id.contact_tab_1) {
                val d: Drawable = resourcesHelper.getDrawable(R.drawable.ic_icons_hot_list)!!
                d.setColorFilter(resourcesHelper.getColor(R.color.primary_green), PorterDuff.Mode.SRC_ATOP)
                // The span from 0 to 3 covers the three dashes with the hot-list icon, so the tab
                // shows the icon, a space, then the title text.
                val spannablecontent: CharSequence = "--- " + baseActivity.baseContext.resources.getString(R.string.hot_list)
                val ss: SpannableString = SpannableString(spannablecontent)
                // The span draws the icon using the drawable's bounds, so these are set to its
                // intrinsic size first.
                d.bounds = Rect(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                ss.setSpan(CenteredImageSpan(d), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                currentView.text = ss
                val drawable: Drawable = resourcesHelper.getDrawable(R.drawable.shape_rounded_active_tab_center)!!
                drawable.setColorFilter(resourcesHelper.getColor(R.color.primary_offset), PorterDuff.Mode.SRC_ATOP)
                currentView.background = drawable
            } else if (id == R.id.contact_tab_2) {
                val d: Drawable = resourcesHelper.getDrawable(R.drawable.shape_rounded_active_tab_right)!!
                d.setColorFilter(resourcesHelper.getColor(R.color.primary_offset), PorterDuff.Mode.SRC_ATOP)
                currentView.background = d
            }
        }
        // The callback can run after the view is gone; requireView then throws, and the catch
        // drops the exception.
        requireView().findViewById<ViewPager2>(R.id.vpContacts).postDelayed({
            try {
                if (mContactsPagerAdapter != null) {
                    val fragment = mContactsPagerAdapter!!.getItem(requireView().findViewById<ViewPager2>(R.id.vpContacts).currentItem)
                    if (fragment != null) {
                        // The flag is checked only once the adapter and the current page both
                        // exist; otherwise the callback does nothing.
                        if (!hide) {
                            return@postDelayed
                        }
                        hideSearch()
                        if (fragment is ISearch) {
                            fragment.updateUI()
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }, 150)
    }

    /**
     * Mirrors setTabSelected with the inactive shapes and primary_offset text, but posts no
     * delayed callback. A null view matches no branch.
     */
    private fun setTabUnselected(currentView: TextView?) {
        currentView?.setTextColor(resourcesHelper.getColor(R.color.primary_offset))
        when (currentView?.id) {
            R.id.contact_tab_0 -> {
                val d: Drawable = resourcesHelper.getDrawable(R.drawable.shape_rounded_inactive_tab_left)!!
                d.setColorFilter(resourcesHelper.getColor(R.color.primary_offset), PorterDuff.Mode.SRC_ATOP)
                currentView.background = d
            }
            R.id.contact_tab_1 -> {
                // The hot-list icon is tinted primary_offset here, where the selected state tints
                // it primary_green.
                val d: Drawable = resourcesHelper.getDrawable(R.drawable.ic_icons_hot_list)!!
                d.setColorFilter(resourcesHelper.getColor(R.color.primary_offset), PorterDuff.Mode.SRC_ATOP)
                val spannableContent: CharSequence = "--- " + baseActivity.baseContext.resources.getString(R.string.hot_list)
                val ss: SpannableString = SpannableString(spannableContent)
                d.bounds = Rect(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                ss.setSpan(CenteredImageSpan(d), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                currentView.text = ss
                val drawable: Drawable = resourcesHelper.getDrawable(R.drawable.shape_rounded_inactive_tab_center)!!
                drawable.setColorFilter(resourcesHelper.getColor(R.color.primary_offset), PorterDuff.Mode.SRC_ATOP)
                currentView.background = drawable
            }
            R.id.contact_tab_2 -> {
                val d: Drawable = resourcesHelper.getDrawable(R.drawable.shape_rounded_inactive_tab_right)!!
                d.setColorFilter(resourcesHelper.getColor(R.color.primary_offset), PorterDuff.Mode.SRC_ATOP)
                currentView.background = d
            }
        }
    }

    /**
     * Returns the field's text even while it is hidden; hideSearch clears it, so after closing
     * this is normally empty.
     */
    override fun getSearchQuery(): String {
        return if (requireView().findViewById<SearchView>(R.id.svSearch) == null) {
            ""
        } else requireView().findViewById<SearchView>(R.id.svSearch).query.toString()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops search text from reaching pages while the view is being torn down.
        if (sbSearch != null && !sbSearch!!.isDisposed) {
            sbSearch?.dispose()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity result is passed on unchanged to the pager adapter.
        if (mContactsPagerAdapter != null) {
            mContactsPagerAdapter!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override val currentItemPosition: Int
        get() = offset

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host gets home presses only if it implements ContactListMenuListener; otherwise they
        // are consumed silently.
        if (context is ContactListMenuListener) {
            this.contactListMenuListener = context
        }
    }

    override fun onDetach() {
        contactListMenuListener = null
        super.onDetach()
    }

    interface ContactListMenuListener {
        fun handleToolHome()
    }

    companion object {
        /**
         * Argument key for the starting tab. Its value is matched against the TAB_ constants
         * below, which are also the pager positions given to setCurrentItem.
         */
        const val TAB_ID = "FragmentContactsTabbedList.HOT"

        const val TAB_CONTACTS = 0
        const val TAB_HOT = 1
        const val TAB_ACTIVITY_LOG = 2

        @JvmStatic
        fun newInstance(tabId: Int): FragmentBase {

            val fragment = FragmentContactsTabbedList()
            val bundle = Bundle()
            bundle.putInt(TAB_ID, tabId)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstance(bundle: Bundle?, tabId: Int): FragmentBase {
            val fragment = FragmentContactsTabbedList()
            bundle?.apply {
                // -1 means the inner id is absent. When present, it takes priority over the
                // contact tab value, and tabId is used when neither is there. The passed bundle is
                // changed in place and becomes the arguments. A null bundle gives arguments with
                // tabId alone.
                if (getInt(FragmentMainTabbed.INNER_ID, -1) != -1) {
                    putInt(TAB_ID, getInt(FragmentMainTabbed.INNER_ID, 0))
                } else {
                    putInt(TAB_ID, getInt(FragmentMainTabbed.TAB_CONTACT, tabId))
                }
            }
            fragment.arguments = bundle ?: Bundle().apply { putInt(TAB_ID, tabId) }
            return fragment
        }
    }
}
