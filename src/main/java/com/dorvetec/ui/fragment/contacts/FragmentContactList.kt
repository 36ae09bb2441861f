/*
 * Shows a paged contact list for a Moxy presenter, turning the presenter's view callbacks into
 * adapter updates, count labels, a no-data message and an upgrade dialog. Whenever sort, filter,
 * sync state or search text changes, the presenter's search is re-run with three inputs: the
 * search query read from the tabbed main fragment, the ids of the selected tags, and the saved
 * filter match type. An observer of the contact worker's state picks one of three actions: show
 * the wait overlay, start a sync, or reload the list. Label and status filter choices are saved to
 * preferences and then passed to the presenter. Tapping an item opens a swipe pager over the ids
 * that match the same filters. Many view updates are posted to the RecyclerView so they run after
 * layout, and are wrapped in try/catch so they are dropped once the views are gone.
 */
package com.dorvetec.ui.fragment.contacts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.PopupMenu

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.rapidfunnel.geo.impl.wizardTrack.WizardTrack
import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.data.entity.ContactStatusFilterSelEntity
import com.dorvetec.data.dao.DaoContacts
import com.dorvetec.data.network.worker.ContactWorker
import com.dorvetec.model.inner.ItemTag
import com.dorvetec.model.inner.SortChooser
import com.dorvetec.presentation.presenter.contacts.PresenterContactList
import com.dorvetec.presentation.view.contacts.ViewContactList
import com.dorvetec.ui.activity.ActivityMain
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter
import com.dorvetec.ui.adapter.contacts.RVAContactList
import com.dorvetec.ui.dialog.fullscreen.ContactFilterByLabelDialog
import com.dorvetec.ui.dialog.fullscreen.ContactFilterByStatusDialog
import com.dorvetec.ui.dialog.fullscreen.ContactStatusDialog
import com.dorvetec.ui.dialog.popup.ConfirmationDialog
import com.dorvetec.ui.dialog.popup.PopupFilterContact
import com.dorvetec.ui.dialog.popup.PopupSortContact
import com.dorvetec.ui.fragment.FragmentBase
import com.dorvetec.ui.fragment.interfaces.ISearch
import com.dorvetec.ui.fragment.main.FragmentMainTabbed
import com.dorvetec.ui.view.wizard.WizardController
import com.dorvetec.util.Applied_Contact_Filter_LABEL
import com.dorvetec.util.Applied_Contact_Filter_NONE
import com.dorvetec.util.Applied_Contact_Filter_STATUS
import com.dorvetec.util.ContactFilterMatchType

import kotlinx.android.synthetic.main.fragment_contact_list.*
import kotlin.math.abs

import moxy.presenter.InjectPresenter

/**
 * Also receives the results of the status dialog and the two filter dialogs, because all of them
 * are shown through childFragmentManager.
 */
class FragmentContactList : FragmentBase(), ViewContactList, ISearch,
    ContactStatusDialog.ContactStatusListener,
    ContactFilterByLabelDialog.ContactLabelFilterActionListener,
    ContactFilterByStatusDialog.ContactStatusFilterActionListener {

    override fun getScreenName(): AnalyticsScreens = AnalyticsScreens.ContactList

    /**
     * Moxy injects this presenter. It is lateinit, so every call on it must come after injection.
     */
    @InjectPresenter
    lateinit var mPresenterContactList: PresenterContactList

    /**
     * Created in initViews. Until then it is null, and every ?. call on it does nothing.
     */
    private var mRVAContactList: RVAContactList? = null
    /**
     * Set in onAttach only when the parent fragment implements the interface, and cleared in
     * onDetach. addPageToList uses it to restore the scroll position.
     */
    var fragmentContactListListener: FragmentContactListListener? = null

    override fun getLayoutResId(): Int = R.layout.fragment_contact_list

    /**
     * Releases the presenter and the adapter before super. Any exception is printed, so
     * super.onDestroyView still runs.
     */
    override fun onDestroyView() {
        try {
            mPresenterContactList.onDestroyView()
            mRVAContactList?.onDestroyView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroyView()
    }

    override fun onStartAction() {
        showPleaseWaitBlockAll(R.string.msg_contact_wait)
    }

    override fun onFinishAction() {
        hidePleaseWaitBlockAll()
    }

    override fun showContactStatusError() {
        showSnackError(R.string.something_went_wrong)
    }

    /**
     * An empty count is treated as "0". With a filter active, "7" gives the plural string for
     * quantity 7. A count that is not numeric, such as "x", throws in toInt; the exception is
     * caught and both labels keep their old text.
     */
    override fun setTotalCount(count: String) {
        try {
            val countI = (if (TextUtils.isEmpty(count)) "0" else count).toInt()

            if (tvFilterSelected.visibility == View.VISIBLE) {
                //set total count with details
                tvTotalContacts.text = baseActivity.resources.getQuantityString(
                    R.plurals.filtered_contacts_result,
                    countI,
                    countI.toString()
                )
            } else {
                tvTotalContacts.text = baseActivity.baseContext.getString(
                    R.string.total_contacts,
                    count.takeIf { !TextUtils.isEmpty(it) } ?: "0"
                )
            }

            // Uses the same order of precedence as setContactsText and setFilterVisibility:
            // filtered first, then hot, then all.
            tvAllContacts.setText(
                if (tvFilterSelected.visibility == View.VISIBLE) {
                    R.string.filtered_contacts
                } else if (mPresenterContactList.isHot)
                    R.string.contact_hot
                else
                    R.string.contact_all
            )
        } catch (e: Exception) {

        }
    }

    /**
     * The layout manager is set before the adapter. The IS_HOT argument goes to both the presenter
     * and the adapter so they agree. An instance made with the no-argument newInstance has no
     * arguments and keeps their defaults.
     */
    override fun initViews() {
        rlContactsList.layoutManager = LinearLayoutManager(baseActivity)
        mRVAContactList = buildRVAContactList()
        rlContactsList.adapter = mRVAContactList
        if (arguments != null) {
            val isHot = arguments!!.getBoolean(IS_HOT, false)
            mPresenterContactList.isHot = isHot
            mRVAContactList?.setHot(isHot)
        }
        val sfd = "fonts/OpenSans-Regular.ttf"
        fontHelper.applyFonts(sfd, tvAllContacts, tvTotalContacts, tvNoData)
        fontHelper.applyFonts(sfd, tvMessage, btUpgrade)
        // An account where isLS is true only closes the dialog. Any other account casts the host
        // to ActivityMain, so this fragment must be hosted there.
        btUpgrade.setOnClickListener {
            if (accountController.isLS) {
                rlDialog.visibility = View.GONE
            } else {
                (baseActivity as ActivityMain).handleDrawerUpgradeClick()
            }
        }
        // The cast needs the button's background to be a GradientDrawable; any other drawable type
        // throws ClassCastException here.
        val background = btUpgrade.background as GradientDrawable
        background.setColor(resourcesHelper.getColor(R.color.primary_green))
        btUpgrade.setTextColor(resourcesHelper.getColor(R.color.primary_offset))
        vSort.setOnClickListener {
            handleSortClick(vSort)
        }
        vFilter.setOnClickListener {
            handleFilterClick()
        }

        // Observation starts last, after the adapter exists, because the observer reads its item
        // count.
        observeContactsLoading()
    }

    /**
     * The observation is tied to viewLifecycleOwner, so it stops when the view is destroyed. Once
     * the adapter or the presenter has data, every worker state change re-runs the search and
     * clears the wait overlay; the later branches apply only to an empty list.
     */
    private fun observeContactsLoading() {
        ContactWorker.observeWorkerState(RFApplication.getInstance())
            .observe(viewLifecycleOwner, Observer { workInfoList ->
                if ((mRVAContactList?.itemCount ?: 0) > 0 || mPresenterContactList.isAtListOneItemExists()) {
                    updateUI()
                    onFinishAction()
                    return@Observer
                }

                // An empty work list means no sync is known, so one is requested and the wait
                // overlay stays up until a later state arrives.
                if (workInfoList.isEmpty()) {
                    ContactWorker.syncNow(RFApplication.getInstance())
                    onStartAction()
                    return@Observer
                }

                // Only the first entry of the list is inspected.
                val workState = workInfoList[0]

                if (workState.state.isFinished) {
                    // it finished for any reason,
                    // success, failed or cancelled
                    // now show the final list

                    if (mRVAContactList?.itemCount == 0) {
                        updateUI()
                    }

                    // The overlay is hidden whether the work succeeded, failed or was cancelled.
                    onFinishAction()
                } else {
                    onStartAction()
                }
            })
    }

    /**
     * Account type picks the message and button text. While this dialog is visible, setNoData
     * keeps the no-data text hidden.
     */
    override fun displayUpgrade() {
        if (accountController.isLS) {
            tvMessage.setText(R.string.act_feature_ugprade_contact_hot_pbls)
            btUpgrade.setText(R.string.Ok)
        } else {
            tvMessage.setText(R.string.act_feature_ugprade_contact_hot)
            btUpgrade.setText(R.string.stat_feature_ugpr_ok)
        }
        rlDialog.visibility = View.VISIBLE
    }

    /**
     * Builds the adapter with four callbacks: a message dialog, item click, status click and a
     * campaign-assigned notice.
     */
    private fun buildRVAContactList(): RVAContactList {
        return RVAContactList.Builder()
            .setMessage(object : RVAContactList.ShowMessage {
                override fun show(messageId: Int) {
                    ConfirmationDialog.newBuilder(baseActivity)
                        .hideCancel()
                        .setOkText(R.string.ok_dialog_button)
                        .setText(messageId)
                        .build()
                        .showAtLocationNow()
                }
            })
            .setItemClick(object : BaseRecyclerViewAdapter.OnItemClickListener<ContactEntity> {
                override fun onItemClicked(id: Int, item: ContactEntity) {
                    Log.v("FragmentContactDetails", "Click")
                    // Taps are debounced through RFApplication.lastCallClick, which is shared
                    // across the app. A tap within CLICK_DELAY ms of the last accepted tap is
                    // logged and dropped. abs() also covers a clock that moved backwards.
                    val currentTime = System.currentTimeMillis()
                    val lastTime = RFApplication.lastCallClick
                    val diff = abs(currentTime - lastTime)
                    if (diff < RFApplication.CLICK_DELAY) {
                        FirebaseCrashlytics.getInstance().log("often click contact")
                        Log.e("TOOOFTEN", "TOOOFTEN CALL contact$diff")
                        return
                    }
                    Log.v("FragmentContactDetails", "Click 1")
                    // The timestamp is updated only for a tap that gets through.
                    RFApplication.lastCallClick = System.currentTimeMillis()
                    val wizard = WizardController.getInstance()
                    // The wizard action is tracked only while the wizard is shown, but removeView
                    // below is called in both cases.
                    if (wizard.isWizardDisplayed) {
                        val track = WizardTrack.getInstance()
                        track.addAction("VWChoseContactClose", "contact selected")
                    }
                    WizardController.getInstance().removeView()
                    Log.v("FragmentContactDetails", "Click 2")

                    // Without arguments this falls back to false, which matches the all-contacts
                    // list.
                    val isHot = arguments?.getBoolean(FragmentContactList.IS_HOT, false) ?: false
                    if (baseActivity == null) {
                        return
                    }
                    // spool type: 1 for hot contacts, 0 for all contacts
                    if (isHot) {
                        baseActivity.updateLastSpoolItem(1, id, query)
                    } else {
                        baseActivity.updateLastSpoolItem(0, id, query)
                    }
                    baseActivity.hideKeyboard()
                    Log.v("FragmentContactDetails", "Click 3")

                    // The ids use the same query, tags and match type as the visible list, so the
                    // swipe pager moves through the same contacts.
                    val ids = mPresenterContactList.getIds(query, tags, prefHelper.getContactFilterMatchType())

                    val fragment = FragmentContactsSwipe.newInstance(item.id, ids)
                    baseActivity.switchFragment(false, fragment, true)
                }
            })
            .setStatusClick(object : BaseRecyclerViewAdapter.OnItemClickListener<ContactEntity> {
                override fun onItemClicked(id: Int, item: ContactEntity) {
                    // Goes through the presenter, which can then call back
                    // openContactStatusDialog.
                    mPresenterContactList.openContactStatusDialog(item.id)
                }
            })
            .setToastClick(object : BaseRecyclerViewAdapter.OnItemClickListener<ContactEntity> {
                override fun onItemClicked(i: Int, item: ContactEntity) {
                    // The snackbar text includes the contact's email. Any failure while formatting
                    // or showing it is printed, not thrown.
                    try {
                        showSnackError(
                            RFApplication.getInstance().wrapContext.resources.getString(
                                R.string.error_campaign_already_assigned,
                                item.email
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            .build()
    }

    /**
     * Posted so the scroll runs after pending layout. The null check is repeated inside because
     * the view may be destroyed before the runnable runs.
     */
    override fun scrollToStart() {
        if (rlContactsList != null) {
            rlContactsList.post(
                object : Runnable {
                    override fun run() {
                        try {
                            if (rlContactsList != null) {
                                rlContactsList!!.scrollToPosition(0)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            )
        }
    }

    override fun clearList() {
        // rootView!! throws if the root view is already null when this is called; the clear itself
        // runs on a later frame.
        rootView!!.post {
            mRVAContactList?.clear()
        }
    }

    /**
     * The page is appended first and then the list scrolls to the parent's current item, so
     * loading a new page does not move the visible position.
     */
    override fun addPageToList(list: MutableList<ContactEntity>) {
        try {
            rlContactsList.post {
                try {
                    mRVAContactList?.appendAll(list)
                    if (fragmentContactListListener != null && rlContactsList != null) {
                        val position: Int = fragmentContactListListener!!.currentItemPosition
                        rlContactsList.getLayoutManager()?.scrollToPosition(position)
                    }
                } catch (err: Exception) {
                }
            }
        } catch (err: Exception) {
        }
    }

    override fun setNoData(show: Boolean, textId: Int) {
        try {
            rlContactsList.post {
                if (tvNoData == null) return@post
                // The text appears only when requested and while the upgrade dialog is hidden; in
                // every other case it is hidden.
                if (show && rlDialog.visibility != View.VISIBLE) {
                    tvNoData.setText(textId)
                    tvNoData.visibility = View.VISIBLE
                } else {
                    tvNoData.visibility = View.GONE
                }
            }
        } catch (err: Exception) {
        }
    }

    override fun initViewsBehavior() {}
    override fun initViewsState() {}
    override fun initViewStyles() {
        baseActivity.applyToolbar(0, R.string.drawer_contacts)
    }

    /**
     * The parameter shadows the query property, so this uses the text passed in, not the one read
     * from the tabbed fragment.
     */
    override fun search(query: String) {
        mPresenterContactList.search(query, tags, prefHelper.getContactFilterMatchType())
    }

    override fun updateUI() {
        // Same call as search, but it reads the query from the tabbed main fragment.
        mPresenterContactList.search(query, tags, prefHelper.getContactFilterMatchType())
    }

    /**
     * Only positive positions are handled, after a 250 ms delay. If the adapter already has pos
     * rows it just scrolls. Otherwise it loads pages first. An empty adapter does neither.
     */
    override fun updateRV(pos: Int) {
        if (pos > 0 && mRVAContactList != null && rlContactsList != null) {
            rlContactsList.postDelayed(Runnable {
                Log.d("offset", "" + (rlContactsList != null) + " size = " + mRVAContactList?.itemCount)
                if (rlContactsList != null) {
                    if ((mRVAContactList?.itemCount ?: 0) >= pos) {
                        rlContactsList.post {
                            rlContactsList?.scrollToPosition(pos)
                        }
                    } else if (mRVAContactList != null && (mRVAContactList?.itemCount ?: 0) > 0) {
                        onStartAction()
                        // ceil(pos / itemCount) more searches are run. Example: pos 45 and 20 rows
                        // give ceil(2.25) = 3 searches. The ?: 1 fallback avoids dividing by null.
                        val maxPage: Int =
                            Math.ceil(pos.toDouble() / (mRVAContactList?.itemCount ?: 1)).toInt()
                        for (i in 1..maxPage) {
                            val addCount = mPresenterContactList.search(
                                query,
                                tags,
                                prefHelper.getContactFilterMatchType()
                            )
                            if (addCount > 0) {
                                // Each page that adds rows is reported at offset (i + 1) *
                                // DaoContacts.intGetCount(). For i = 1..3 that is 2x, 3x and 4x
                                // that value.
                                mRVAContactList?.notifyItemRangeInserted(
                                    (i + 1) * DaoContacts.intGetCount(),
                                    addCount
                                )
                            }
                        }
                        rlContactsList.post {
                            // A full refresh follows the range inserts before the scroll, so the
                            // adapter is redrawn completely.
                            mRVAContactList?.notifyDataSetChanged()
                            rlContactsList?.scrollToPosition(pos)
                        }
                        onFinishAction()
                    }
                }
            }, 250)
        }
    }

    override fun setContactsText(resId: Int) {
        try {
            // Only contact_result is shown as given. Any other id is replaced by the filtered, hot
            // or all label.
            if (resId == R.string.contact_result) {
                tvAllContacts.setText(resId)
            } else {
                tvAllContacts.setText(
                    if (tvFilterSelected.visibility == View.VISIBLE) {
                        R.string.filtered_contacts
                    } else if (mPresenterContactList.isHot)
                        R.string.contact_hot
                    else
                        R.string.contact_all
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The chosen position and SortChooser are not used here. The callback only re-runs the search
     * with the current query, tags and match type.
     */
    fun handleSortClick(view: View) {
        PopupSortContact.newBuilder(
            activity
        )
            .setOnClick(object : PopupSortContact.ItemClickCallback {
                override fun onClick(position: Int, sortChooser: SortChooser) {
                    mPresenterContactList.search(
                        query,
                        tags,
                        prefHelper.getContactFilterMatchType()
                    )
                }
            })
            .build()
            .showAsDropDown(view)
    }

    /**
     * Searches fragment_container in the child fragment manager, then the parent's, then the
     * activity's. Only FragmentMainTabbed supplies text. Anything else, or any exception such as a
     * failed cast, gives "".
     */
    val query: String
        get() {
            var fragmentBase: FragmentBase? = null
            var query = ""
            try {
                fragmentBase =
                    childFragmentManager.findFragmentById(R.id.fragment_container) as FragmentBase?
                if (fragmentBase == null) {
                    fragmentBase =
                        parentFragmentManager.findFragmentById(R.id.fragment_container) as FragmentBase?
                }
                if (fragmentBase == null) {
                    fragmentBase =
                        baseActivity.supportFragmentManager.findFragmentById(R.id.fragment_container) as FragmentBase?
                }
                if (fragmentBase is FragmentMainTabbed) {
                    query = fragmentBase.searchQuery
                }
            } catch (ignored: Exception) {
            }
            return query
        }

    override fun onStart() {
        super.onStart()
        // The keyboard is hidden on both start and resume, so returning to the list never leaves
        // it open.
        baseActivity.hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        baseActivity.hideKeyboard()
    }

    fun handleFilterClick() {
        // The presenter decides which view callback follows the tap.
        mPresenterContactList.filterClick()
    }

    /**
     * Returns the ids of the selected tags in the presenter's tagList, in list order. It is empty
     * when nothing is selected.
     */
    val tags: List<Long>
        get() {
            val tagsS: MutableList<Long> = ArrayList()
            for (i in mPresenterContactList.tagList) {
                if (i.isSelected) {
                    tagsS.add(i.id)
                }
            }
            return tagsS
        }

    /**
     * Closing this popup triggers nothing here.
     */
    override fun openFilter(list: List<ItemTag>) {
        PopupFilterContact.newBuilder(
            activity
        )
            .setList(list)
            .setOnDismiss { result -> }
            .build()
            .showAsDropDown(vFilter)
    }

    /**
     * The highlight compares each menu index with the saved applied-filter value. This only works
     * if the Applied_Contact_Filter constants equal the positions of their menu entries; a value
     * matching no index leaves every entry in the default color.
     */
    override fun openFilterType() {
        val popup = PopupMenu(context, vFilter)
        popup.menuInflater.inflate(R.menu.menu_contact_list_filter_option, popup.menu)

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.filterByLabel -> {
                    showFilterByLabelOptions()
                }

                R.id.filterByStatus -> {
                    showFilterByStatusOptions()
                }
            }
            // Returning true marks the click as handled for every item, including ids that match
            // no branch.
            true
        }

        val menu = popup.menu
        val appliedIdSelection = prefHelper.getAppliedContactFilter()

        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val spannableString = SpannableString(item.title.toString())
            // Check the appliedIdSelection
            if (i == appliedIdSelection) {
                val color =
                    ForegroundColorSpan(resourcesHelper.getColor(R.color.primary_green))
                // Apply green color
                spannableString.setSpan(color, 0, spannableString.length, 0)
            } else {
                val color = ForegroundColorSpan(resourcesHelper.getColor(R.color.primary_text))
                // Apply default text color
                spannableString.setSpan(color, 0, spannableString.length, 0)
            }
            // Set the spannable string as the new menu item title
            item.title = spannableString
        }

        popup.show()
    }

    private fun showFilterByLabelOptions() {
        ContactFilterByLabelDialog.display(childFragmentManager)
    }

    private fun showFilterByStatusOptions() {
        ContactFilterByStatusDialog.display(childFragmentManager)
    }

    override fun setFilterVisibility(visibility: Boolean) {
        // Returns early once the synthetic view is gone, such as after the view is destroyed.
        if (tvFilterSelected == null) return

        if (visibility) {
            tvFilterSelected.visibility = View.VISIBLE
            // The SRC_IN tint marks whether a filter is active; it is blue when one is applied.
            vFilter.setColorFilter(resourcesHelper.getColor(R.color.blue_basic), PorterDuff.Mode.SRC_IN)
        } else {
            tvFilterSelected.visibility = View.GONE
            vFilter.setColorFilter(resourcesHelper.getColor(R.color.primary_text), PorterDuff.Mode.SRC_IN)
        }

        tvAllContacts.setText(
            if (visibility) {
                R.string.filtered_contacts
            } else if (mPresenterContactList.isHot) {
                R.string.contact_hot
            } else {
                R.string.contact_all
            }
        )
    }

    override fun updateSearch() {
        updateUI()
    }

    override fun openContactStatusDialog(contactId: Long) {
        ContactStatusDialog.display(childFragmentManager, contactId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful upgrade result hides the dialog. Hiding it first lets setNoData below
        // show the empty message again.
        if (ActivityMain.UPGRADE_REQUEST != null && requestCode == ActivityMain.UPGRADE_REQUEST &&
            resultCode == Activity.RESULT_OK && mRVAContactList != null
        ) {
            rlDialog.visibility = View.GONE
            mRVAContactList?.notifyDataSetChanged()
            // Show No Data if List is Empty
            setNoData(
                mRVAContactList?.itemCount == 0,
                if (mPresenterContactList.isHot) R.string.no_current_contacts_hot else R.string.no_current_contacts
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent fragment can supply the listener; a listener on the host activity is not
        // picked up.
        if (parentFragment is FragmentContactListListener) {
            fragmentContactListListener = parentFragment as FragmentContactListListener
        }
    }

    override fun onDetach() {
        fragmentContactListListener = null
        super.onDetach()
    }

    override fun onContactStatusItemClick(contactId: Long) {
        // Uses the same id set as an item tap, but opens the pager on the activity log tab.
        val ids: LongArray? = mPresenterContactList.getIds(
            query,
            tags,
            prefHelper.getContactFilterMatchType()
        )
        val fragment: Fragment = FragmentContactsSwipe.newInstance(
            contactId,
            ids,
            FragmentContactDetails.CONTACT_DETAIL_ACTIVITY_LOG_TAB
        )
        baseActivity.switchFragment(false, fragment, true)
    }

    override fun onFilterApply(
        selectedLabels: List<ItemTag>,
        @ContactFilterMatchType selectedMatchFilterType: Int
    ) {
        // NONE leaves no menu entry highlighted. LABEL highlights the label entry in
        // openFilterType.
        if (selectedLabels.isEmpty()) {
            prefHelper.saveAppliedContactFilter(Applied_Contact_Filter_NONE)
        } else {
            prefHelper.saveAppliedContactFilter(Applied_Contact_Filter_LABEL)
        }
        prefHelper.saveContactFilterMatchType(selectedMatchFilterType)
        // Applying a label filter clears the status filters, so only one kind of filter is active
        // at a time.
        mPresenterContactList.updateFilter(selectedLabels, ArrayList())
    }

    override fun onStatusFilterApply(
        selectedStatusFilters: List<ContactStatusFilterSelEntity>,
        @ContactFilterMatchType selectedMatchFilterType: Int
    ) {
        // Mirrors onFilterApply: an empty selection saves NONE. Otherwise STATUS is saved and the
        // label filters are cleared.
        if (selectedStatusFilters.isEmpty()) {
            prefHelper.saveAppliedContactFilter(Applied_Contact_Filter_NONE)
        } else {
            prefHelper.saveAppliedContactFilter(Applied_Contact_Filter_STATUS)
        }
        prefHelper.saveContactFilterMatchType(selectedMatchFilterType)
        mPresenterContactList.updateFilter(ArrayList(), selectedStatusFilters)
    }

    /**
     * The parent fragment implements this so addPageToList can scroll back to the parent's current
     * item.
     */
    interface FragmentContactListListener {
        val currentItemPosition: Int
    }

    companion object {
        /**
         * The argument key shared by newInstance(hot), initViews and the item click handler.
         */
        private const val IS_HOT = "FragmentContactList.IS_HOT"

        @JvmStatic
        fun newInstance(): FragmentContactList {
            return FragmentContactList()
        }

        @JvmStatic
        fun newInstance(hot: Boolean): FragmentContactList {
            // Stores the hot flag. initViews and the item click both read it back.
            val fragment = FragmentContactList()
            val arguments = Bundle()
            arguments.putBoolean(IS_HOT, hot)
            fragment.arguments = arguments
            return fragment
        }
    }
}
