/*
 * Shows one resource list as a child fragment under its own green toolbar with a search field that
 * opens and closes. initViews reads the tab offset, initial query, contact id and tab id from the
 * arguments. It then connects a debounced search stream to the child and places a
 * FragmentResources in the list container. Toolbar actions either toggle the search field through
 * showSearch or pass back navigation to a listener taken from the host activity. onDestroyView
 * ends the search subscription, and onActivityResult passes results on to the child.
 */
package com.dorvetec.ui.fragment.resources

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SearchView
import androidx.core.graphics.drawable.DrawableCompat
import com.dorvetec.R
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.injections.utils.helper.RxLiveUpdate
import com.dorvetec.ui.fragment.FragmentBase
import com.dorvetec.ui.fragment.interfaces.ISearch
import com.dorvetec.ui.fragment.interfaces.ISendResource
import com.dorvetec.ui.fragment.interfaces.IToolSearch
import com.dorvetec.ui.fragment.main.FragmentMainTabbed
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class FragmentCompanyResourcesOnlyList : FragmentBase(), IToolSearch, ISendResource {

    /**
     * The child built in initViews; search text and activity results are passed on to it.
     */
    private var fragment: FragmentResources? = null
    private  var hide: Boolean = true
    private var initialQuery: String? = null
    /**
     * Set from the TAB_OFFSET argument in initViews, defaulting to 0 when that key is missing.
     */
    internal var offset: Int = 0
    /**
     * Created in initViews and disposed in onDestroyView, so each view gets exactly one live
     * subscription.
     */
    private var sbSearch: Disposable? = null
    private lateinit var preference: SharedPreferences
    private var contactId: Long = 0
    /**
     * Starts at 0 and is replaced by the TAB_ID argument whenever arguments exist.
     */
    private var tabId: Int? = 0
    override fun getLayoutResId(): Int = R.layout.fragment_company_resources_only_list

    override fun initViewStyles() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the fragment would receive neither onCreateOptionsMenu nor
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu,
            inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_resource_list, menu)
        val item = menu.findItem(R.id.toolSearch)
        // The wrap lets the white tint apply on older API levels, and the non-null assertion
        // throws if the drawable can't be loaded.
        val icon = DrawableCompat.wrap(
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_icons_search)!!)
        DrawableCompat.setTint(icon, Color.WHITE)
        item.icon = icon
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View,
            savedInstanceState: Bundle?) {
        // Puts this layout's toolbar in place as the activity's action bar, so the menu above and
        // the up indicator show on it.
        baseActivity.setSupportActionBar(requireView().findViewById(R.id.resourcesListToolbar))
        if (baseActivity.supportActionBar != null) {
            val icon = DrawableCompat.wrap(
                    AppCompatResources.getDrawable(context!!, R.drawable.pic_backward)!!)
            DrawableCompat.setTint(icon, Color.WHITE)
            baseActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            baseActivity.supportActionBar!!.setHomeAsUpIndicator(icon)
            baseActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
            baseActivity.supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // When no activity listener is attached, the safe call does nothing, but the press is
        // still reported as handled.
        if (item.itemId == android.R.id.home) {
            companyResourcesListMenuListener?.onBackPressed()
            return true
        }
        if (item.itemId == R.id.toolSearch) {
            showSearch()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViewsBehavior() {

    }

    override fun initViewsState() {
        baseActivity.applyToolbar(0, R.string.drawer_resources)
    }

    override fun initViews() {
        preference = baseActivity.getSharedPreferences("FragmentResourcesPrefs", Context.MODE_PRIVATE)
        initialQuery = null
        if (getArguments() != null) {
            offset = requireArguments().getInt(FragmentMainTabbed.TAB_OFFSET, 0)
            initialQuery = requireArguments().getString(FragmentMainTabbed.TAB_QUERY, null)
            Log.d("offset", "init =" + " " + offset + " " + "q =" + " " + initialQuery)
        }
        // Layouts without vHeader stop here, so they get no search subscription, no child fragment
        // and no toolbar colour.
        if (requireView().findViewById<View?>(R.id.vHeader) == null) {
            return
        }
        requireView().findViewById<LinearLayout>(R.id.vHeader)
                .setBackgroundColor(resourcesHelper.getColor(R.color.primary_green))


        requireView().findViewById<SearchView>(R.id.svSearch).visibility = View.GONE
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", requireView().findViewById<SearchView>(R.id.svSearch))
        // The 1250 ms debounce passes on only the last emission after typing pauses, and the
        // visibility check runs at that point. A query cleared while the field is hidden therefore
        // never reaches the child.
        sbSearch = RxLiveUpdate.fromSearchView(requireView().findViewById(R.id.svSearch))
                .debounce(1250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    if ((view!!.findViewById<View?>(R.id.svSearch)
                            ?.visibility ?: View.GONE) != View.GONE) {
                        if (fragment is ISearch) {
                            (fragment as ISearch).search(s)
                        }
                    }
                })
        // A null or empty query keeps the field hidden. Otherwise showSearch flips the field from
        // GONE to VISIBLE and submits an empty query, and the next line submits the real one.
        if (TextUtils.isEmpty(initialQuery)) {
            // The field was just set to GONE, so hideSearch returns straight away here.
            hideSearch()
        } else {
            showSearch()
            requireView().findViewById<SearchView>(R.id.svSearch).setQuery(initialQuery, true)
        }
        // If CONTACT_ID is missing, contactId is 0; TAB_ID falls back to 0 in the same way.
        val extras = getArguments()
        if (extras != null) {
            contactId = extras.getLong(CONTACT_ID, 0)
            tabId = extras.getInt(TAB_ID, 0)
        }
        // Replacing the container drops any child left from an earlier view, so a recreated view
        // holds one list built from the current ids.
        fragment =
                if (tabId != null) FragmentResources.newInstance(contactId, tabId!!) else null
        childFragmentManager.beginTransaction().replace(R.id.fragment_resources_list_container, fragment!!)
                .commit()
        updateSearchViewTheme(requireView().findViewById(R.id.svSearch))
        requireView().findViewById<View>(R.id.resourcesListToolbar)
                .setBackgroundColor(resourcesHelper.getColor(R.color.primary_green))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The search subscription belongs to this view; initViews makes a new one for the next.
        sbSearch?.dispose()
    }

    override fun onStartAction() {}
    override fun onFinishAction() {}
    override fun getScreenName(): AnalyticsScreens {
        return AnalyticsScreens.Resources
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is kept only when the host activity implements it, and onDetach clears it
        // so no reference outlives the attachment.
        if (context is CompanyResourcesListMenuListener) {
            companyResourcesListMenuListener = context
        }
    }

    override fun onDetach() {
        companyResourcesListMenuListener = null
        super.onDetach()
    }

    // Toggles the search field between shown and hidden.
    override fun showSearch() {
        // Opening clears the query with submit and asks for focus. Closing clears it without
        // submit and hides the keyboard, so only an open field pushes an empty search to the
        // child.
        requireView().findViewById<SearchView>(R.id.svSearch).visibility =
                if (requireView().findViewById<SearchView>(R.id.svSearch)
                        .visibility == View.VISIBLE
                ) View.GONE else View.VISIBLE
        // Runs in both branches, so the field is never left collapsed to its icon.
        requireView().findViewById<SearchView>(R.id.svSearch).isIconified=false
        if (requireView().findViewById<View>(R.id.svSearch).visibility == View.VISIBLE) {
            requireView().findViewById<SearchView>(R.id.svSearch).setQuery("", true)
            requireView().findViewById<SearchView>(R.id.svSearch).requestFocus()
            requireView().findViewById<SearchView>(R.id.svSearch).isFocusable = true
            requireView().findViewById<View>(R.id.svSearch).isEnabled = true
        } else {
            requireView().findViewById<SearchView>(R.id.svSearch).isFocusable = false
            requireView().findViewById<View>(R.id.svSearch).isEnabled = false
            requireView().findViewById<SearchView>(R.id.svSearch).setQuery("", false)
            baseActivity.hideKeyboard()
        }
    }

    /**
     * Unlike showSearch this never opens the field. The submitted clear happens after the field is
     * GONE, so the debounced check drops it.
     */
    override fun hideSearch() {
        if (requireView().findViewById<View>(R.id.svSearch).visibility == View.GONE) {
            return
        }
        requireView().findViewById<SearchView>(R.id.svSearch).isFocusable = false
        requireView().findViewById<View>(R.id.svSearch).isEnabled = false
        requireView().findViewById<SearchView>(R.id.svSearch).visibility = View.GONE
        requireView().findViewById<SearchView>(R.id.svSearch).isIconified=false
        requireView().findViewById<SearchView>(R.id.svSearch).setQuery("", true)
        requireView().findViewById<SearchView>(R.id.svSearch).setQuery("", false)
        baseActivity.hideKeyboard()
    }

    /**
     * Looks first for a child in frTabs and falls back to the list container only when that slot
     * is empty.
     */
    override fun getSearchQuery(): String {
        var fragment =
                childFragmentManager.findFragmentById(R.id.frTabs) as FragmentBase?
        if (fragment == null) {
            fragment =
                    childFragmentManager.findFragmentById(R.id.fragment_resources_list_container) as FragmentBase?
        }
        // Returns an empty string when the child in frTabs or the list container is missing or
        // does not implement IToolSearch.
        return if (fragment is IToolSearch) {
            fragment.searchQuery
        } else ""
    }

    /**
     * This is the CONTACT_ID argument, or 0 when the fragment was built without one.
     */
    override fun getContactId(): Long = contactId


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results delivered to this fragment are forwarded so the hosted list can react to
        // activities it started.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }


    private var companyResourcesListMenuListener: CompanyResourcesListMenuListener? = null

    /**
     * Implemented by the host activity to handle the toolbar's up button.
     */
    interface CompanyResourcesListMenuListener {
        fun onBackPressed()
    }

    companion object {
        const val CONTACT_ID = "FragmentCompanyResourcesOnlyList.CONTACT_ID"
        const val TAB_ID = "FragmentCompanyResourcesOnlyList.TAB_ID"

        @JvmStatic
        fun newInstance(): FragmentCompanyResourcesOnlyList {
            return FragmentCompanyResourcesOnlyList()
        }

        @JvmStatic
        fun newInstance(contactId: Long?, tabId: Int): FragmentCompanyResourcesOnlyList {
            val fragment = FragmentCompanyResourcesOnlyList()
            val args = Bundle()
            if (contactId != null) {
                args.putLong(CONTACT_ID, contactId)
            }
            args.putInt(TAB_ID, tabId)
            fragment.setArguments(args)
            return fragment
        }
    }
}
