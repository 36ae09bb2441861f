/*
 * Shows one resource tree in a swipe-to-refresh list. PresenterResources does the loading,
 * filtering, selection bookkeeping and sharing, and this fragment turns its callbacks into list
 * rows, dialogs and share intents through SocialShareHelper. Selection changes in RVAResourceTree
 * feed the presenter and the activity's resource send button, and the send result comes back here
 * together with the selection. The list reloads after a CreateNewResource form saves, after a
 * resource sync broadcast while resumed, and on search. Each successful share is reported to
 * presenter.onResourceShareClick, and a failed one shows a snack message.
 */
package com.dorvetec.ui.fragment.resources

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.PopupMenu
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dorvetec.R
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.data.network.worker.DataSyncCallback
import com.dorvetec.data.network.worker.DataSyncReceiver
import com.dorvetec.data.network.worker.ResourceWorker
import com.dorvetec.model.inner.ItemResourceTree
import com.dorvetec.presentation.presenter.resources.PresenterResources
import com.dorvetec.presentation.presenter.resources.PresenterSendResources
import com.dorvetec.presentation.view.resources.ViewResources
import com.dorvetec.ui.adapter.resources.RVAResourceTree
import com.dorvetec.ui.dialog.fullscreen.ContactResourceStatusDialog
import com.dorvetec.ui.dialog.fullscreen.CreateNewResource
import com.dorvetec.ui.dialog.popup.ConfirmationDialog
import com.dorvetec.ui.fragment.FragmentBase
import com.dorvetec.ui.fragment.interfaces.ISearch

import moxy.presenter.InjectPresenter

/**
 * One resource list: the company resources (TAB_COMPANY) or the user's personal resources
 * (TAB_PERSONAL), for a contact when CONTACT_ID is above 0. The chosen resources go out through
 * the main screen's send button (its result arrives in onActivityResult), and each resource has
 * its own actions: copy its message, share an image, edit a personal one, its status for the
 * contact.
 */
class FragmentResources : FragmentBase(), ViewResources, ISearch {

    /** Tells the list that a personal resource was added, changed or deleted. */
    interface onResAdded {
        /**
         * resAdded, the one implementation here, is handed to every CreateNewResource form this
         * fragment opens.
         */
        fun update()
    }

    @InjectPresenter
    lateinit var presenter: PresenterResources

    private var adapter: RVAResourceTree? = null
    /**
     * 0 means no contact; only values above 0 are passed to the presenter.
     */
    private var contactId = 0L
    private var isMy = false
    /**
     * The last search text, kept so that reloads after a save or a sync repeat the same filter,
     * and so the empty-list message can tell "nothing found" from "nothing there".
     */
    private var query = ""

    private val resAdded = object : onResAdded {
        override fun update() {
            // The personal list is read again from the server, the company list from storage.
            if (isMy) presenter.initMyRes(true) else presenter.search(query)
        }
    }

    /** A finished resource sync shows the stored list again. */
    private val dataSyncReceiver = DataSyncReceiver(object : DataSyncCallback {
        // Runs only between onResume and onPause, while the receiver is registered.
        override fun onDataSyncDone() {
            presenter.search(query)
        }
    })

    override fun getLayoutResId(): Int = R.layout.fragment_resources

    override fun getScreenName(): AnalyticsScreens = AnalyticsScreens.Resources

    override fun initViews() {
        // Missing arguments mean no contact and the company tab.
        contactId = arguments?.getLong(CONTACT_ID, 0L) ?: 0L
        // Any tab id other than TAB_PERSONAL, a missing one included, gives the company list.
        isMy = arguments?.getInt(TAB_ID, TAB_COMPANY) == TAB_PERSONAL
        presenter.setMyRes(isMy)
        // A contact is set up only for ids above 0, so both 0 and -1 mean none.
        if (contactId > 0) {
            presenter.initContact(contactId)
        }

        // isGreyOut is read once, when the adapter is built.
        adapter = RVAResourceTree(fontHelper, presenter.accountController.isGreyOut(), object : RVAResourceTree.Listener {
            override fun onSelectionChanged(selected: List<ItemResourceTree>) {
                // The presenter's selection is replaced with the list the adapter reports, and
                // then the send button follows it.
                presenter.setSelected(selected)
                updateSendButton()
            }

            override fun onMoreClick(anchor: View, item: ItemResourceTree) {
                showResourceActions(anchor, item)
            }

            override fun onUpgradeClick() {
                showUpgrade()
            }
        })
        val rv = requireView().findViewById<RecyclerView>(R.id.rvResources)
        rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // With no item animator, replacing the rows on every search does not animate.
        rv.itemAnimator = null
        rv.adapter = adapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.srlResources).setOnRefreshListener {
            // The spinner this turns on is turned off by onFinishAction.
            presenter.forceFetchResources()
        }

        val btAdd = requireView().findViewById<AppCompatButton>(R.id.btAddResource)
        // Resources can be added from here only on the personal tab.
        btAdd.visibility = if (isMy) View.VISIBLE else View.GONE
        btAdd.setOnClickListener {
            CreateNewResource.display(parentFragmentManager, this, resAdded)
        }
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", btAdd, requireView().findViewById(R.id.tvNoData))
    }

    override fun initViewsState() {
        // The send button shows, disabled until a resource is chosen.
        baseActivity?.switchResourceButton(getScreenName().name, false)
        presenter.firstRun()
    }

    override fun initViewsBehavior() {
    }

    override fun initViewStyles() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlResources)
            .setColorSchemeColors(resourcesHelper.getColor(R.color.primary_green))
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered only while the page is resumed, so a sync that ends while it
        // is paused does not reload it through the receiver.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(dataSyncReceiver, IntentFilter(ResourceWorker.BROADCAST_NAME))
        presenter.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dataSyncReceiver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result of the send request is acted on; a cancelled one leaves the
        // selection as it is.
        if (requestCode == PresenterSendResources.SEND_RESOURCE_RESULT && resultCode == Activity.RESULT_OK) {
            // The selection is read from the adapter when the result arrives, or is an empty list
            // if there is no adapter.
            presenter.sendResource(data, adapter?.getSelected() ?: ArrayList(),
                getString(R.string.business_card_subject), getString(R.string.business_card_message))
        }
    }

    /** Opens the new-resource form with shared text (the link) and subject (the title). */
    fun createNewResource(text: String, subject: String) {
        // Callers may run on another thread; the form opens on the main thread.
        activity?.runOnUiThread {
            // isAdded is checked inside the posted block because the fragment can be detached
            // before the block runs, and parentFragmentManager throws when the fragment has no
            // manager.
            if (isAdded) CreateNewResource.display(parentFragmentManager, this, text, subject, resAdded)
        }
    }

    private fun updateSendButton() {
        // Only the page on screen drives the send button (ViewPager2 resumes only that page).
        if (!isResumed) return
        // Enabled only for a non-empty selection; with no adapter yet, the comparison with true
        // gives false.
        baseActivity?.switchResourceButton(getScreenName().name, adapter?.getSelected()?.isNotEmpty() == true)
    }

    //region ISearch

    override fun search(query: String) {
        // The text is stored before the presenter runs, so setRvTreeData already sees it when
        // choosing the empty-list message for the results.
        this.query = query
        presenter.search(query)
    }

    /** The page came on screen (its search closed): the whole list again, and its send state. */
    override fun updateUI() {
        // The list is cleared only when a filter is active, so coming back to an unfiltered page
        // does not reload it.
        if (query.isNotEmpty()) search("")
        updateSendButton()
    }

    override fun updateRV(offset: Int) {
        val rv = view?.findViewById<RecyclerView>(R.id.rvResources) ?: return
        // Offsets outside the rows are ignored: with 3 rows, 3 or -1 do nothing and 2 scrolls to
        // the last row.
        if (offset >= 0 && offset < (adapter?.itemCount ?: 0)) rv.scrollToPosition(offset)
    }

    //endregion

    //region ViewResources

    override fun onStartAction() {
        // The view may already be gone when the presenter finishes, so these calls go through the
        // nullable view.
        view?.findViewById<SwipeRefreshLayout>(R.id.srlResources)?.isRefreshing = true
    }

    override fun onFinishAction() {
        view?.findViewById<SwipeRefreshLayout>(R.id.srlResources)?.isRefreshing = false
    }

    /**
     * Personal loads use the same spinner as company loads.
     */
    override fun onStartMyRes() {
        onStartAction()
    }

    override fun onFinishMyRes() {
        onFinishAction()
    }

    /**
     * The isMy parameter comes from the presenter and shadows the field; it decides both the
     * business card row and the empty-list message.
     */
    override fun setRvTreeData(data: List<ItemResourceTree>, isMy: Boolean) {
        val rows = ArrayList<ItemResourceTree>()
        // The business card is offered with the company resources.
        if (!isMy && presenter.isBusinessCardEnabled()) {
            // The card row is built here rather than loaded, and it always goes first.
            val card = ItemResourceTree()
            card.name = getString(R.string.business_card)
            card.isBusinessCard = true
            card.resourceId = -1
            rows.add(card)
        }
        rows.addAll(data)
        adapter?.setData(rows, query.isNotEmpty())
        // The empty text follows data, not rows, so a company list with no resources still shows
        // it under the business card row.
        view?.findViewById<TextView>(R.id.tvNoData)?.visibility =
            if (data.isEmpty()) View.VISIBLE else View.GONE
        // An active search takes precedence over the tab: the "not found" text while filtering,
        // otherwise the personal or company empty text.
        view?.findViewById<TextView>(R.id.tvNoData)?.setText(
            if (query.isNotEmpty()) R.string.no_resources_found else if (isMy) R.string.no_personal_resources else R.string.no_resources)
    }

    override fun sendResource(type: Int, source: String?, body: String?, subject: String?) {
        val text = body ?: ""
        // Type 0 sends an e-mail to source, type 1 an SMS to source, and any other value opens the
        // social choice.
        when (type) {
            0 -> {
                // A false return means no app took the intent; only a share that went out is
                // counted by onResourceShareClick.
                if (SocialShareHelper.sendEmail(this, source, subject ?: "", text)) presenter.onResourceShareClick()
                else showSnackError(R.string.no_app_to_send)
            }
            1 -> {
                if (SocialShareHelper.sendSms(this, source, text)) presenter.onResourceShareClick()
                else showSnackError(R.string.no_app_to_send)
            }
            else -> showSocialChoice(text, subject ?: "")
        }
    }

    override fun copyToClipboard(body: String) {
        copyContentToClipBoard(body)
    }

    override fun fbError(message: Int) {
        showSnackError(message)
    }

    override fun sendFB(title: String?, link: String?) {
        // A null link is sent as an empty one.
        if (SocialShareHelper.shareOnFacebook(this, link ?: "")) presenter.onResourceShareClick()
        else showSnackError(R.string.no_app_to_send)
    }

    override fun sendToFBMessenger(content: String) {
        // Here a failure is reported as the app not being installed, unlike the generic no-app
        // message used elsewhere.
        if (SocialShareHelper.shareToApp(this, SocialShareHelper.MESSENGER, content)) presenter.onResourceShareClick()
        else showSnackError(R.string.app_not_installed)
    }

    override fun previewShareMessage(content: String?) {
        val text = content ?: ""
        ConfirmationDialog.newBuilder(activity)
            .setText(text)
            .setOkText(R.string.resource_share_ok)
            .setCancelText(R.string.cancel)
            .setConfirmation(object : ConfirmationDialog.ConfirmInterface {
                override fun confirm() {
                    // Confirming shares the previewed text with an empty subject.
                    shareWithOtherApps(text, "")
                }
            })
            .build()
            .showAtLocationNow()
    }

    override fun sendImage(shortUrl: String?, longUrl: String?, type: Int) {
        // The presenter starts the wait for the link and leaves its end to this step.
        onFinishAction()
        // Each target prefers the short URL and falls back to the long one; for Instagram, when
        // its app does not take the share, the long URL is opened instead, e.g. with short null
        // and long "L", "L" is shared or else opened.
        val shared = when (type) {
            1 -> SocialShareHelper.shareOnFacebook(this, shortUrl ?: longUrl ?: "")
            2 -> SocialShareHelper.shareToApp(this, SocialShareHelper.INSTAGRAM, shortUrl ?: longUrl ?: "")
                    || SocialShareHelper.openLink(this, longUrl ?: shortUrl ?: "")
            else -> SocialShareHelper.shareOnLinkedIn(this, shortUrl ?: longUrl ?: "")
        }
        // Success of either Instagram route counts as shared.
        if (shared) presenter.onResourceShareClick() else showSnackError(R.string.no_app_to_send)
    }

    override fun displayAlert(message: Int, item: ItemResourceTree, type: Int) {
        ConfirmationDialog.newBuilder(activity)
            .setText(message)
            .setOkText(R.string.ok)
            .hideCancel()
            .setConfirmation(object : ConfirmationDialog.ConfirmInterface {
                override fun confirm() {
                    // OK is the only button, and it retries the image share with the same item and
                    // type.
                    presenter.shareImageRes(item, type)
                }
            })
            .build()
            .showAtLocationNow()
    }

    override fun openPreviousScreen() {
        baseActivity?.onBackPressed()
    }

    override fun showContactStatusDialog(resourceName: String?, resourceId: Long, contactId: Long) {
        // Shown with the child fragment manager, so the dialog belongs to this page.
        ContactResourceStatusDialog.display(childFragmentManager, resourceName ?: "", resourceId, contactId)
    }

    //endregion

    /** Social send: Facebook, Messenger, another app, or a preview of the message first. */
    private fun showSocialChoice(body: String, subject: String) {
        // The order of these labels is the order of the which index below; changing one means
        // changing the other.
        val choices = arrayOf(getString(R.string.share_facebook), getString(R.string.share_messenger),
            getString(R.string.share_other_apps), getString(R.string.share_preview))
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.share_social_title)
            .setItems(choices) { _, which ->
                when (which) {
                    // Facebook goes through the presenter with the business card subject, not with
                    // this body.
                    0 -> presenter.sendFB(getString(R.string.business_card_subject))
                    1 -> presenter.sendToFBMessenger(body)
                    2 -> shareWithOtherApps(body, subject)
                    else -> presenter.previewSharedMessage(body)
                }
            }
            .show()
    }

    private fun shareWithOtherApps(body: String, subject: String) {
        if (SocialShareHelper.shareText(this, body, subject)) presenter.onResourceShareClick()
        else showSnackError(R.string.no_app_to_send)
    }

    /** The actions of one resource: copy, share an image, edit (personal), status (for a contact). */
    private fun showResourceActions(anchor: View, item: ItemResourceTree) {
        val popup = PopupMenu(requireContext(), anchor)
        // Copy is always offered; the other entries depend on the item and on the contact.
        popup.menu.add(Menu.NONE, ACTION_COPY, Menu.NONE, R.string.resource_action_copy)
        // Image resources get the three social image shares.
        if (item.accountResourceTypeId == TYPE_IMAGE) {
            popup.menu.add(Menu.NONE, ACTION_FACEBOOK, Menu.NONE, R.string.share_facebook)
            popup.menu.add(Menu.NONE, ACTION_INSTAGRAM, Menu.NONE, R.string.share_instagram)
            popup.menu.add(Menu.NONE, ACTION_LINKEDIN, Menu.NONE, R.string.share_linkedin)
        }
        if (item.resourceType) {
            popup.menu.add(Menu.NONE, ACTION_EDIT, Menu.NONE, R.string.resource_action_edit)
        }
        // Status needs the contact that initViews set up from CONTACT_ID.
        if (presenter.contact != null) {
            popup.menu.add(Menu.NONE, ACTION_STATUS, Menu.NONE, R.string.resource_status)
        }
        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                ACTION_COPY -> presenter.copyToClipboard(item, getString(R.string.business_card_subject),
                    getString(R.string.business_card_message))
                ACTION_FACEBOOK -> presenter.sendImageFBResource(item)
                ACTION_INSTAGRAM -> presenter.sendImageInstaResource(item)
                ACTION_LINKEDIN -> presenter.sendImageLinkedInResource(item)
                ACTION_EDIT -> editResource(item)
                ACTION_STATUS -> presenter.openContactResStatusDialog(item)
            }
            // Every click counts as handled, ids not listed here included.
            true
        }
        popup.show()
    }

    private fun editResource(item: ItemResourceTree) {
        // The stored personal resource is found by resourceId, first match, and the form edits
        // that entity, not the tree row.
        val entity = presenter.userResourceRepository.userResources.firstOrNull { it.resourceId == item.resourceId }
        if (entity == null) {
            // With no stored match, the form is not opened and an error is shown.
            showSnackError(R.string.something_went_wrong)
            return
        }
        CreateNewResource.edit(parentFragmentManager, this, entity, resAdded)
    }

    companion object {
        const val CONTACT_ID = "FragmentResources.CONTACT_ID"
        const val TAB_ID = "FragmentResources.TAB_ID"
        const val TAB_COMPANY = 0
        const val TAB_PERSONAL = 1

        /**
         * Compared with accountResourceTypeId to decide whether the image shares are offered.
         */
        private const val TYPE_IMAGE = 7

        /**
         * Menu item ids; only their distinctness matters, since each maps to one action in
         * showResourceActions.
         */
        private const val ACTION_COPY = 1
        private const val ACTION_FACEBOOK = 2
        private const val ACTION_INSTAGRAM = 3
        private const val ACTION_LINKEDIN = 4
        private const val ACTION_EDIT = 5
        private const val ACTION_STATUS = 6

        /** tabId: TAB_COMPANY or TAB_PERSONAL; contactId 0 or below for no contact. */
        @JvmStatic
        fun newInstance(contactId: Long, tabId: Int): FragmentResources {
            // The values are stored as given; initViews applies the defaults and the above-0 rule.
            val fragment = FragmentResources()
            val args = Bundle()
            args.putLong(CONTACT_ID, contactId)
            args.putInt(TAB_ID, tabId)
            fragment.arguments = args
            return fragment
        }
    }
}
