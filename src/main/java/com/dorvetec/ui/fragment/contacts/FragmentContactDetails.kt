/*
 * Shows one contact's details screen. The header holds the name, rating, note, next reminder and
 * two status icons, and below it a four-page ViewPager2 is bound to both a text tab strip and a
 * dot strip. A Moxy presenter loads the contact from the id in the arguments and pushes values
 * back through the ViewContactDetails setters, most of which post to their target view. Calls,
 * SMS, email and export go through the presenter, which answers through methods such as
 * showPhoneDialog and makeCall. Dialing needs READ_PHONE_STATE and registers two call receivers
 * first; a later ADD_NOTE broadcast offers to add a note, whose result is handled in
 * onActivityResult. While the screen is resumed, a local data-sync receiver reloads the contact.
 */
package com.dorvetec.ui.fragment.contacts

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupMenu

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.broadcast.BroadcastPhoneCall
import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.data.network.worker.ContactRemainderWorker
import com.dorvetec.data.network.worker.DataSyncCallback
import com.dorvetec.data.network.worker.DataSyncReceiver
import com.dorvetec.injections.utils.device.DeviceHelper
import com.dorvetec.injections.utils.iUtils.IContactManager
import com.dorvetec.injections.utils.permission.OnPermissionGrantedAction
import com.dorvetec.injections.utils.permission.PermissionManager
import com.dorvetec.model.inner.ModelSendTo
import com.dorvetec.presentation.presenter.contacts.PresenterContactDetails
import com.dorvetec.presentation.view.contacts.ViewContactDetails
import com.dorvetec.ui.activity.ActivityMain
import com.dorvetec.ui.adapter.pagers.ContactsDetailsPagerAdapter
import com.dorvetec.ui.dialog.alert.AddNoteDialog
import com.dorvetec.ui.dialog.fullscreen.ContactStatusDialog
import com.dorvetec.ui.dialog.popup.ConfirmationDialog
import com.dorvetec.ui.dialog.popup.PopupImage
import com.dorvetec.ui.dialog.popup.PopupSendTo
import com.dorvetec.ui.dialog.popup.PopupSendWith
import com.dorvetec.ui.fragment.FragmentBase
import com.dorvetec.ui.fragment.campaigns.FragmentAssignCampaign
import com.dorvetec.ui.fragment.events.EventsState
import com.dorvetec.ui.fragment.interfaces.IMenuContact
import com.dorvetec.ui.fragment.main.FragmentMainTabbed
import com.dorvetec.ui.view.wizard.IWizardAction
import com.dorvetec.ui.view.wizard.WizardController
import com.dorvetec.util.DEFAULT_CHOICE_OPTION_NONE
import com.dorvetec.util.DEFAULT_CHOICE_OPTION_SMS
import com.dorvetec.util.DEFAULT_CHOICE_OPTION_WHATSAPP

import kotlinx.android.synthetic.main.fragment_contact_details.view.*

import java.util.ArrayList
import java.util.Date

import kotlin.jvm.JvmStatic

import moxy.presenter.InjectPresenter

/**
 * Hosts the contact screen and is the view for PresenterContactDetails. It is also the click
 * listener for the toolbar menu and edit icons, and the listener for the status dialog and the
 * details tab.
 */
class FragmentContactDetails : FragmentBase(), ViewContactDetails, IMenuContact, DataSyncCallback, ContactStatusDialog.ContactStatusListener, View.OnClickListener, FragmentContactDetailsTab.FragmentContactDetailTabListener {
    companion object {
        /**
         * Bundle key for the contact id. Every reader defaults to -1 when the key is absent.
         */
        const val CONTACT_ID = "FragmentContactDetails.CONTACT_ID"
        const val CONTACT_IDS = "FragmentContactDetails.CONTACT_IDS"
        /**
         * Bundle key for the tab to open. Its value is one of the two tab constants below, not a
         * pager index.
         */
        const val OPEN_ACTIVITY_TAB = "FragmentContactDetails.OPEN_ACTIVITY_TAB"
        /**
         * Tab ids read by updateCurrentTabPosition. Id 3 opens pager page 2 (events) and id 4
         * opens page 3 (activity log), so each id is one more than its page index.
         */
        const val CONTACT_DETAIL_EVENT_TAB = 3
        const val CONTACT_DETAIL_ACTIVITY_LOG_TAB = 4
        /**
         * Package name that isAppInstalled checks before WhatsApp is offered as a way to send a
         * message.
         */
        private const val WhatsApp = "com.whatsapp"

        @JvmStatic
        fun newInstance(contactId: Long): FragmentContactDetails {
            Log.v("FragmentContactDetails", "One")
            val bundle = Bundle()
            bundle.putLong(CONTACT_ID, contactId)

            val fragmentContactDetails = FragmentContactDetails()
            fragmentContactDetails.arguments = bundle
            return fragmentContactDetails
        }

        /**
         * Request code for the add-note screen started by addNotes. With RESULT_OK,
         * onActivityResult moves to the notes page and calls addNote there.
         */
        const val ADD_NOTE_DIALOG = 10021

        @JvmStatic
        fun newInstance(contactId: Long, openActivity: Boolean): FragmentContactDetails {
            return if (openActivity) {
                newInstance(contactId, CONTACT_DETAIL_ACTIVITY_LOG_TAB)
            } else{
                newInstance(contactId)
            }
        }

        @JvmStatic
        fun newInstance(contactId: Long, tabId: Int): FragmentContactDetails {
            val bundle = Bundle()
            try {
                bundle.putLong(CONTACT_ID, contactId)
                bundle.putInt(OPEN_ACTIVITY_TAB, tabId)
            } catch (e: Exception) {
            }
            val fragmentContactDetails = FragmentContactDetails()
            fragmentContactDetails.arguments = bundle
            return fragmentContactDetails
        }

        /**
         * The three phone request codes are the ones onRequestPermissionsResult reacts to.
         * checkPermissions requests READ_PHONE_STATE under this one.
         */
        const val READ_PHONE_STATE_REQUEST_CODE = 5232

        /**
         * Request code for the WRITE_CONTACTS permission asked for by exportContact before the
         * export target is chosen.
         */
        const val WRITE_CONTACTS_REQUEST_CODE = 5233

        const val CALL_PHONE_REQUEST_CODE = 5234

        const val READ_PHONE_CALL_REQUEST_CODE = 5239

        const val CALL_PHONE_TAB_REQUEST_CODE = "CALL_PHONE_TAB_REQUEST_CODE"

        /**
         * Returns true only when getApplicationInfo finds the package. A null name, or a
         * NameNotFoundException from the lookup, gives false.
         */
        fun isAppInstalled(context: Context, packageName: String?): Boolean {
            var installed = false
            if (packageName != null) {
                try {
                    if (context.packageManager.getApplicationInfo(packageName, 0) != null) {
                        installed = true
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                }
            }

            return installed
        }
    }

    /**
     * Created in initTabs. It receives every activity result and is asked for the notes and events
     * pages by position.
     */
    private var mContactsDetailsPagerAdapter: ContactsDetailsPagerAdapter? = null

    @InjectPresenter
    lateinit var mPresenterContactDetails: PresenterContactDetails

    /**
     * Set only through deleteContact(OnDeleted). When it is set, contactDeleted calls it instead
     * of opening the contacts list, and it stays set for later deletions.
     */
    private var onDeleted: OnDeleted? = null
    /**
     * Receiver returned by BroadcastPhoneCall.startReceiver for the number being dialed. Each
     * registerReceiver replaces it, and unregisterCallReceiver clears it.
     */
    private var receiverCall: BroadcastPhoneCall? = null
    /**
     * Image string last given to setImage. handleImageClick shows it in a popup, and it stays null
     * until the presenter sets an image.
     */
    private var imageUri: String? = null
    /**
     * Number of the pending call. checkPermissions reads it after each permission round trip and
     * dials only when it is non-empty.
     */
    private var mNum = ""
    override fun getScreenName(): AnalyticsScreens = AnalyticsScreens.ContactDetails
    override fun getLayoutResId(): Int = R.layout.fragment_contact_details


    /**
     * Unregisters both call receivers when the fragment is destroyed, because they are registered
     * on the host activity rather than the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver()
    }

    override fun initViewsState() {

    }

    /**
     * Built with this fragment as its DataSyncCallback. It is registered in onResume and
     * unregistered in onPause.
     */
    private val dataSyncReceiver = DataSyncReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected would not receive the toolbar's home button.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // toolbar2 becomes the support action bar, so tapping the back arrow arrives as
        // android.R.id.home in onOptionsItemSelected.
        baseActivity?.setSupportActionBar(requireView().toolbar2)
        baseActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        baseActivity?.supportActionBar?.setHomeAsUpIndicator(R.drawable.pic_backward)
        baseActivity?.supportActionBar?.setDisplayShowHomeEnabled(true)
        baseActivity?.supportActionBar?.setDisplayShowTitleEnabled(false)
        baseActivity?.invalidateOptionsMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Home goes back only when the fragment in fragment_container is this screen or a
        // FragmentContactsSwipe. true is returned in every case, so the event is consumed.
        if (id == android.R.id.home) {
            if (baseActivity?.findViewById<View>(R.id.fragment_container) != null) {
                val fragment =
                    baseActivity?.supportFragmentManager?.findFragmentById(R.id.fragment_container) as FragmentBase

                if (fragment is FragmentContactDetails) {
                    baseActivity?.onBackPressed()
                }

                if (fragment is FragmentContactsSwipe) {
                    baseActivity?.onBackPressed()
                }
            }

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStartAction() {
        showPleaseWaitBlockAll(R.string.msg_contact_wait)
    }

    override fun onFinishAction() {
        hidePleaseWaitBlockAll()
    }

    override fun initViewsBehavior() {
        // Asks the presenter to load the contact whose id is in the arguments, or -1 when the key
        // is missing.
        if (arguments != null) {
            mPresenterContactDetails.applyData(arguments?.getLong(CONTACT_ID, -1) ?: -1)
        }
    }

    override fun initStateEvent(state: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space, so the neighbouring buttons do not
        // move.
        requireView().btSendEvent.visibility = if (state) View.VISIBLE else View.INVISIBLE
    }

    private fun showMenuPopupContactDetails(menuView: View) {
        // Builds the overflow menu anchored on menuView. Delete and export go to whichever
        // fragment holds fragment_container, so a FragmentContactsSwipe there handles them itself.
        // Assign campaign uses this fragment's own argument id.
        val menu = PopupMenu(context, menuView)
        menu.inflate(R.menu.menu_popup_contact_details)

        // Returns true for the three handled ids. Any other id returns false and is left to the
        // default menu handling.
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                com.quantum.be.R.id.btDelete -> {
                    if (baseActivity?.findViewById<View>(R.id.fragment_container) != null) {
                        val fragment = baseActivity?.supportFragmentManager?.findFragmentById(R.id.fragment_container) as FragmentBase

                        if (fragment is FragmentContactDetails) {
                            fragment.deleteContact()
                        }

                        if (fragment is FragmentContactsSwipe) {
                            fragment.deleteContact()
                        }
                    }

                    true
                }

                R.id.export -> {
                    if (baseActivity?.findViewById<View>(R.id.fragment_container) != null) {
                        val fragment = baseActivity?.supportFragmentManager?.findFragmentById(R.id.fragment_container) as FragmentBase

                        if (fragment is FragmentContactDetails) {
                            fragment.exportContact()
                        }

                        if (fragment is FragmentContactsSwipe) {
                            fragment.exportContact()
                        }
                    }
                    true
                }

                R.id.assignCampaign -> {
                    // Opens campaign assignment for the contact id in the arguments, adding it to
                    // the back stack through switchFragment's flags.
                    baseActivity?.switchFragment(FragmentAssignCampaign.newInstance(arguments?.getLong(CONTACT_ID, -1) ?: -1), true, false)
                    true
                }

                else -> {
                    false
                }
            }
        }

        // Wraps each item title in a full-length ForegroundColorSpan, so every entry shows in
        // primary_green.
        val size = menu.menu.size()
        for (i in 0 until size) {
            val item = menu.menu.getItem(i)
            val spanString = SpannableString(item.title.toString())
            spanString.setSpan(ForegroundColorSpan(resourcesHelper.getColor(R.color.primary_green)), 0, spanString.length, 0)
            item.title = spanString
        }

        menu.show()
    }


    /**
     * Shows at most one wizard per call. CONTACT_SEND_RES is anchored on btResources while that
     * type is not registered; otherwise CONTACT_COMPLETE is shown if it is not registered. Posting
     * runs the check from the button's message queue, after the current layout pass.
     */
    fun displayWizard() {
        if (requireView().btResources == null) {
            return
        }
        requireView().btResources.post {
            if (!WizardController.getInstance().isTypeRegistered(WizardController.CONTACT_SEND_RES)) {
                WizardController.getInstance().showWizard(baseActivity, WizardController.CONTACT_SEND_RES, requireView().btResources)
            } else if (!WizardController.getInstance().isTypeRegistered(WizardController.CONTACT_COMPLETE)) {
                WizardController.getInstance().showWizard(baseActivity, WizardController.CONTACT_COMPLETE, null, IWizardAction { })
            }
        }
    }

    /**
     * Returns early when rbStars is missing from the inflated view. Otherwise it wires the
     * toolbar, the tabs and the header buttons. Both status icons open the same contact status
     * dialog through the presenter.
     */
    override fun initViews() {
        if (requireView().rbStars == null) {
            return
        }
        baseActivity.applyToolbar(0, R.string.contact_details)
        requireView().menuItem.setOnClickListener(this)
        requireView().toolEdit.setOnClickListener(this)

        initTabs()
        // Tapping the star rating opens the edit screen; the rating is not changed here.
        requireView().rbStars.setOnClickCallback(View.OnClickListener { editContact() })

        requireView().ivProfilePhoto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleImageClick()
            }
        })

        requireView().btCall.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleCallClick(v)
            }
        })

        requireView().btSms.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleSmsClick(v)
            }
        })

        requireView().btResources.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleSendResource()
            }
        })

        // This button's visibility is set separately by initStateEvent.
        requireView().btSendEvent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleSendEvent()
            }
        })

        requireView().ivResource.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mPresenterContactDetails.openContactStatusDialog(arguments?.getLong(CONTACT_ID, -1) ?: -1)
            }
        })


        requireView().ivCampaign.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mPresenterContactDetails.openContactStatusDialog(arguments?.getLong(CONTACT_ID, -1) ?: -1)
            }
        })
    }

    /**
     * Each background is cast to GradientDrawable before it is tinted, so these views need shape
     * backgrounds in the layout. Call and SMS both become INVISIBLE when DeviceHelper reports no
     * handler for ACTION_DIAL.
     */
    override fun initViewStyles() {
        requireView().vHeader.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green))
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", requireView().tvName, requireView().tvNextEvent, requireView().tvRate, requireView().tvNote, requireView().tvNextEventText, requireView().tvRateText, requireView().tvRateText, requireView().btCall, requireView().btSms, requireView().btResources, requireView().btSendEvent, requireView().toolbar2, requireView().toolbar_title)
        (requireView().btResources.background as GradientDrawable).setColor(resourcesHelper.getColor(R.color.light_blue))
        requireView().btResources.setTextColor(resourcesHelper.getColor(R.color.tertiary_offset))

        (requireView().btSendEvent.background as GradientDrawable).setColor(resourcesHelper.getColor(R.color.light_blue))
        requireView().btSendEvent.setTextColor(resourcesHelper.getColor(R.color.tertiary_offset))

        (requireView().btCall.background as GradientDrawable).setColor(resourcesHelper.getColor(R.color.light_blue))
        requireView().btCall.setTextColor(resourcesHelper.getColor(R.color.tertiary_offset))

        (requireView().btSms.background as GradientDrawable).setColor(resourcesHelper.getColor(R.color.light_blue))
        requireView().btSms.setTextColor(resourcesHelper.getColor(R.color.tertiary_offset))

        if (!DeviceHelper.isIntentAvailable(activity, Intent.ACTION_DIAL)) {
            requireView().btCall.visibility = View.INVISIBLE
            requireView().btSms.visibility = View.INVISIBLE
        }

        (requireView().ivCampaign.background as GradientDrawable).setColor(resourcesHelper.getColor(R.color.primary_green))
        (requireView().ivResource.background as GradientDrawable).setColor(resourcesHelper.getColor(R.color.primary_green))
        requireView().toolbar2.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green))
    }

    /**
     * Sets the coloured dot drawable first and then tints it, so the colour applies to the new
     * background.
     */
    private fun setTabDotSelected(currentView: View?) {
        currentView?.setBackgroundResource(R.drawable.tab_indicator_dot_colored)
        (currentView?.background as GradientDrawable).setColor(resourcesHelper.getColor(R.color.primary_green))
    }

    /**
     * Unselected dots keep the light grey drawable untinted.
     */
    private fun setTabDotUnselected(currentView: View?) {
        currentView?.setBackgroundResource(R.drawable.tab_indicator_dot_default_light_gray)
    }

    /**
     * Two TabLayoutMediators bind the same ViewPager2 to the text tab strip and to the dot strip.
     * Each strip has its own listener that restyles its custom views. onConfigureTab styles
     * position 0 as selected, so the listeners only handle later changes.
     */
    private fun initTabs() {
        mContactsDetailsPagerAdapter = ContactsDetailsPagerAdapter(this, arguments)
        requireView().vpContactsTabbed.adapter = mContactsDetailsPagerAdapter
        // The notes page stays built beside the first, so the header shows the latest note at once.
        requireView().vpContactsTabbed.offscreenPageLimit = 1
        // Each text tab gets a view id from its position. setTabSelected and setTabUnselected
        // choose the left, center or right shape by that id, so the id has to be set before they
        // run.
        TabLayoutMediator(requireView().tabContactsDetailsHost, requireView().vpContactsTabbed, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
                val tvTabTitle = LayoutInflater.from(context).inflate(R.layout.tab_item_contacts, requireView().tabContactsDetailsHost, false) as AppCompatTextView
                when (i) {
                    0 -> {
                        tvTabTitle.text = resources.getString(R.string.contact_details_tab)
                        tvTabTitle.id = R.id.contact_detail_tab_0
                    }

                    1 -> {
                        tvTabTitle.text = resources.getString(R.string.contact_notes)
                        tvTabTitle.id = R.id.contact_detail_tab_1
                    }

                    2 -> {
                        tvTabTitle.text = resources.getString(R.string.contact_events)
                        tvTabTitle.id = R.id.contact_detail_tab_2
                    }

                    3 -> {
                        tvTabTitle.text = resources.getString(R.string.contact_activity_log)
                        tvTabTitle.id = R.id.contact_detail_tab_3
                    }
                }
                fontHelper.applyFonts("fonts/OpenSans-Light.ttf", tvTabTitle)
                // The first styling follows the position, because the pager starts on page 0
                // before updateCurrentTabPosition may move it.
                if (i == 0) {
                    setTabSelected(tvTabTitle)
                } else {
                    setTabUnselected(tvTabTitle)
                }
                tab.customView = tvTabTitle
            }
        }).attach()
        // A selected-indicator height of 0 hides the underline. The selected look comes only from
        // the tab backgrounds.
        requireView().tabContactsDetailsHost.setSelectedTabIndicatorColor(resourcesHelper.getColor(R.color.white_text))
        requireView().tabContactsDetailsHost.setSelectedTabIndicatorHeight(0)
        requireView().tabContactsDetailsHost.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabSelected(tab.customView as AppCompatTextView?)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabUnselected(tab.customView as AppCompatTextView?)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The dot strip mirrors the pager with one dot_size square FrameLayout per page.
        TabLayoutMediator(requireView().tabDots, requireView().vpContactsTabbed, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
                val frameLayoutParams = FrameLayout.LayoutParams(
                        resources.getDimensionPixelSize(R.dimen.dot_size),
                        resources.getDimensionPixelSize(R.dimen.dot_size)
                )
                val frameLayout = FrameLayout(requireView().tabDots.context)
                frameLayout.layoutParams = frameLayoutParams
                if (i == 0) {
                    setTabDotSelected(frameLayout)
                } else {
                    setTabDotUnselected(frameLayout)
                }
                tab.customView = frameLayout
            }
        }).attach()
        requireView().tabDots.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabDotSelected(tab.customView)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabDotUnselected(tab.customView)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Runs after both mediators are attached, so the selection listeners restyle the tabs if
        // the page changes. A missing OPEN_ACTIVITY_TAB reads as 0 and leaves page 0 selected.
        if (arguments != null) {
            updateCurrentTabPosition(arguments?.getInt(OPEN_ACTIVITY_TAB) ?: -1)
        }
    }

    /**
     * Chooses the rounded shape by id: tab 0 gets the left shape, tabs 1 and 2 the center shape,
     * tab 3 the right shape. The shape is then filled green and the text set to primary_offset.
     * The cast after the when expects that background to be a GradientDrawable.
     */
    private fun setTabSelected(currentView: AppCompatTextView?) {
        currentView?.setTextColor(resourcesHelper.getColor(R.color.primary_offset))
        when (currentView?.id) {
            R.id.contact_detail_tab_3 -> currentView?.setBackgroundResource(R.drawable.shape_rounded_active_tab_right_inverced)
            R.id.contact_detail_tab_1, R.id.contact_detail_tab_2 -> currentView?.setBackgroundResource(R.drawable.shape_rounded_active_tab_center_inverced)
            R.id.contact_detail_tab_0 -> currentView?.setBackgroundResource(R.drawable.shape_rounded_active_tab_left_inverced)
            else -> {
            }
        }
        (currentView?.background as GradientDrawable).setColor(resourcesHelper.getColor(R.color.primary_green))

    }

    /**
     * Inactive backgrounds can be plain shapes or layer lists. A shape gets the border stroke
     * directly, and a layer list gets it on its item_bottom_stroke layer. Tab 1 uses its own
     * center variant.
     */
    private fun setTabUnselected(currentView: AppCompatTextView?) {
        currentView?.setTextColor(resourcesHelper.getColor(R.color.primary_green))
        when (currentView?.id) {
            R.id.contact_detail_tab_0 -> currentView?.setBackgroundResource(R.drawable.shape_rounded_inactive_tab_left_inverced)
            R.id.contact_detail_tab_1 -> currentView?.setBackgroundResource(R.drawable.shape_rounded_inactive_tab_center_inverced_r)
            R.id.contact_detail_tab_2 -> currentView?.setBackgroundResource(R.drawable.shape_rounded_inactive_tab_center_inverced)
            R.id.contact_detail_tab_3 -> currentView?.setBackgroundResource(R.drawable.shape_rounded_inactive_tab_right_inverced)
        }
        if (currentView?.background is GradientDrawable) {
            (currentView.background as GradientDrawable).setStroke(resources.getDimensionPixelSize(R.dimen.contact_border_tab), resourcesHelper.getColor(R.color.primary_green))
        } else if (currentView?.background is LayerDrawable) {
            ((currentView.background as LayerDrawable).findDrawableByLayerId(R.id.item_bottom_stroke) as GradientDrawable)
                    .setStroke(resources.getDimensionPixelSize(R.dimen.contact_border_tab), resourcesHelper.getColor(R.color.primary_green))
        }
    }

    /**
     * Like the other setters that post, this defers the update to the view's queue, so a call made
     * before layout still lands on the UI thread.
     */
    override fun setName(name: String) {
        requireView().tvName.post {
            if (view == null) return@post // the screen was left before this ran
            requireView().tvName.text = name
        }
    }

    /**
     * Shows the event text and sets the label to next_reminder. setNoNextEvent reverses this by
     * hiding the text and setting its own label.
     */
    override fun setNextEvent(nextEventString: String) {
        requireView().tvNextEvent.post {
            if (view == null) return@post
            requireView().tvNextEvent.visibility = View.VISIBLE
            requireView().tvNextEvent.text = nextEventString
            requireView().tvNextEventText.setText(R.string.next_reminder)
        }
    }

    /**
     * Unlike the setters around it, this runs at once instead of posting, so it needs the view to
     * exist already.
     */
    override fun setNoNextEvent(@StringRes nextEventString: Int) {
        requireView().tvNextEvent.visibility = View.GONE
        requireView().tvNextEventText.setText(nextEventString)
    }

    /**
     * Changes only the text. Visibility and the label stay as the last call left them.
     */
    override fun setNextEvent(@StringRes nextEventId: Int) {
        requireView().tvNextEvent.post {
            if (view == null) return@post
            requireView().tvNextEvent.setText(nextEventId)
        }
    }

    override fun setRate(rate: Int) {
        requireView().tvRate.post {
            if (view == null) return@post
            requireView().tvRate.text = rate.toString()
        }
    }

    /**
     * The rating widget takes an Int, so the fraction is dropped: 3.7 shows 3 stars.
     */
    override fun setRateIndicator(rate: Float) {
        requireView().rbStars.post {
            if (view == null) return@post
            requireView().rbStars.setRating(rate.toInt())
        }
    }

    /**
     * A null or empty note hides the field. Any other note is parsed as HTML, with
     * FROM_HTML_MODE_LEGACY on API 24 and above and the one-argument form below.
     */
    override fun setNote(note: String?) {
        requireView().tvNote.post {
            if (view == null) return@post
            if (TextUtils.isEmpty(note)) {
                requireView().tvNote.visibility = View.GONE
            } else {
                requireView().tvNote.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    requireView().tvNote.text = Html.fromHtml(note, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    requireView().tvNote.text = Html.fromHtml(note)
                }
            }
        }
    }

    /**
     * Shows imageUri in a centred popup. The value is whatever setImage last stored, possibly
     * null.
     */
    fun handleImageClick() {
        PopupImage
                .newBuilder(activity)
                .setImage(imageUri)
                .build()
                .showAtCenter()
    }

    /**
     * Stores the string at once but loads it in a post. Glide treats Int.MIN_VALUE as its
     * original-size marker, so only the width is fixed and fitCenter keeps the aspect ratio.
     */
    override fun setImage(image: String?) {
        imageUri = image
        requireView().ivProfilePhoto.post {
            try {
                // The width is read in pixels and capped: 2000 becomes 1600, while 900 passes
                // unchanged.
                var targetWidth = resourcesHelper.getDimenPx(R.dimen.drawer_image_px_width_account)
                if (targetWidth > 1600) {
                    targetWidth = 1600
                }
                Glide.with(this)
                    .load(image)
                    .override(targetWidth, Int.MIN_VALUE)
                    .fitCenter()
                    .into(requireView().ivProfilePhoto)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Opens FragmentAddContact for the presenter's current contact id.
     */
    fun editContact() {
        baseActivity.switchFragment(true, FragmentAddContact.newIntent(mPresenterContactDetails.getContactId()), false)
    }

    /**
     * Passes every result to the pager adapter and to the current notes page. Any RESULT_OK
     * reloads the header from the argument id. Two request codes also change the page:
     * ADD_NOTE_DIALOG selects page 1 and calls addNote, and 10001 selects page 2 and calls
     * handleAddEvent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mContactsDetailsPagerAdapter?.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            mPresenterContactDetails.applyData(arguments?.getLong(CONTACT_ID, -1) ?: -1)
        }

        val currentTabNotes = mContactsDetailsPagerAdapter?.currentNotes()
        if (currentTabNotes is FragmentContactNotesTab) {
            currentTabNotes.onActivityResult(requestCode, resultCode, data)
        }

        // The page is selected before getItem(1) is read, and any exception in this block is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_NOTE_DIALOG) {
            try {
                requireView().vpContactsTabbed.currentItem = 1
                val fragment = mContactsDetailsPagerAdapter?.getItem(1)
                if (fragment is FragmentContactNotesTab) {
                    fragment.addNote(mPresenterContactDetails.getContactId())
                }
            } catch (e: Exception) {
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            try {
                requireView().vpContactsTabbed.currentItem = 2
                val fragment = mContactsDetailsPagerAdapter?.getItem(2)
                if (fragment is FragmentContactEventsTab) {
                    fragment.handleAddEvent()
                }
            } catch (e: Exception) {
            }
        }
    }

    fun handleCallClick(v: View?) {
        mPresenterContactDetails.handleCallClick()
    }

    fun handleSmsClick(v: View?) {
        mPresenterContactDetails.handleSmsClick()
    }

    /**
     * Lists the numbers. Picking one goes through makeCall, so the permission check and receivers
     * apply just as for a direct call.
     */
    override fun showPhoneDialog(dataList: List<IContactManager.IModelSendTo>) {
        PopupSendTo
                .newBuilder(baseActivity)
                .setList(dataList)
                .setMessage(R.string.contact_chose_phone)
                .setOnClick(object : PopupSendTo.ItemClickCallback {
                    override fun onClick(adapterPosition: Int, item: IContactManager.IModelSendTo) {
                        makeCall(item.value)
                    }
                })
                .build()
                .showAtCenter()
    }

    /**
     * Picking a number goes through sendSms with empty text, so the stored SMS or WhatsApp choice
     * applies.
     */
    override fun showPhoneSmsDialog(dataList: List<IContactManager.IModelSendTo>) {
        PopupSendTo
                .newBuilder(baseActivity)
                .setList(dataList)
                .setMessage(R.string.contact_chose_phone)
                .setOnClick(object : PopupSendTo.ItemClickCallback {
                    override fun onClick(adapterPosition: Int, item: IContactManager.IModelSendTo) {
                        sendSms(item.value, "")
                    }
                })
                .build()
                .showAtCenter()
    }

    /**
     * Picking an address opens an email draft through makeEmail.
     */
    override fun showEmailDialog(dataList: List<IContactManager.IModelSendTo>) {
        PopupSendTo
                .newBuilder(baseActivity)
                .setList(dataList)
                .setMessage(R.string.msg_share_email_caption)
                .setOnClick(object : PopupSendTo.ItemClickCallback {
                    override fun onClick(adapterPosition: Int, item: IContactManager.IModelSendTo) {
                        makeEmail(item.value)
                    }
                })
                .build()
                .showAtCenter()
    }

    /**
     * The number is stored before checkPermissions runs, because the permission callback re-enters
     * checkPermissions without an argument and reads mNum.
     */
    override fun makeCall(number: String) {
        mNum = number
        checkPermissions()
    }

    override fun makeSms(number: String) {
        sendSms(number, "")
    }

    /**
     * Stored choice: SMS always uses the SMS app, WHATSAPP always uses WhatsApp. Any other value
     * asks the user, but only when WhatsApp is installed. Otherwise the SMS app is used without
     * asking.
     */
    private fun sendSms(target: String, content: String) {
        val choice = prefHelper.getDefaultChoiceForSMS()
        if (choice == DEFAULT_CHOICE_OPTION_SMS) {
            sendSmsIntent(target, content)
        } else if (choice == DEFAULT_CHOICE_OPTION_WHATSAPP) {
            sendWhatsApp(target, content)
        } else {
            if (isAppInstalled(baseActivity, WhatsApp)) {
                PopupSendWith.newBuilder(baseActivity)
                        .setOnClick(object : PopupSendWith.ItemClickCallback {
                            override fun onClickPhone(isChecked: Boolean) {
                                sendSmsIntent(target, content)
                                // A ticked box saves the choice. An unticked one saves NONE, so the
                                // user is asked again next time.
                                if (isChecked) {
                                    prefHelper.updateDefaultChoiceForSMS(DEFAULT_CHOICE_OPTION_SMS)
                                } else {
                                    prefHelper.updateDefaultChoiceForSMS(DEFAULT_CHOICE_OPTION_NONE)
                                }
                            }

                            override fun onClickWhatsApp(isChecked: Boolean) {
                                sendWhatsApp(target, content)
                                if (isChecked) {
                                    prefHelper.updateDefaultChoiceForSMS(DEFAULT_CHOICE_OPTION_WHATSAPP)

                                } else {
                                    prefHelper.updateDefaultChoiceForSMS(DEFAULT_CHOICE_OPTION_NONE)
                                }
                            }
                        }).build().showAtCenter()
            } else {
                sendSmsIntent(target, content)
            }
        }
    }

    /**
     * Keeps only digits and '+' before building the send link: "+44 20 7946 0000" becomes
     * "+442079460000". The link is opened with ACTION_VIEW.
     */
    private fun sendWhatsApp(target: String, content: String) {
        val url = "https://api.whatsapp.com/send?phone=" + target.replace("[^0-9+]".toRegex(), "")
        val waIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(waIntent)
    }

    /**
     * Sends an ACTION_SEND text/plain intent. The target goes in an "address" extra only when it
     * is non-empty, and the text goes in EXTRA_TEXT.
     */
    private fun sendSmsIntent(target: String, content: String) {
        try {
            // When no default SMS package is reported, the intent is left unrestricted and the
            // system chooses among text/plain handlers.
            val defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(baseActivity)
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            if (!TextUtils.isEmpty(target)) {
                sendIntent.putExtra("address", target)
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, content)
            if (defaultSmsPackageName != null) {
                sendIntent.setPackage(defaultSmsPackageName)
            }
            baseActivity.startActivity(sendIntent)
        } catch (e: Exception) {
        }
    }

    /**
     * Every permission requested here shares the contacts description and denial strings,
     * READ_PHONE_STATE included.
     */
    private fun buildPermissionManager(permission: String, requestCode: Int): PermissionManager {
        return PermissionManager.newBuilder()
                .setRequestCode(requestCode)
                .setPermission(permission)
                .setDescriptionResId(R.string.permission_contacts_description)
                .setDeniedResId(R.string.permission_contacts_denied)
                .build()
    }

    /**
     * ACTION_SENDTO with a mailto: URI offers only apps that handle email.
     */
    override fun makeEmail(address: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:$address")
        startActivity(intent)
    }

    override fun hideCallButton() {
        requireView().btCall.visibility = View.INVISIBLE
    }

    override fun hideSmsButton() {
        requireView().btSms.visibility = View.INVISIBLE
    }

    /**
     * A state of 0 or less hides the icon. State 1 shows the sent icon, and any higher value shows
     * the viewed icon.
     */
    override fun setResourceStatus(state: Int) {
        if (state > 0) {
            if (state == 1) {
                requireView().ivResource.setImageResource(R.drawable.sent_white)
            } else {
                requireView().ivResource.setImageResource(R.drawable.ic_viewed_white)
            }
            requireView().ivResource.visibility = View.VISIBLE
        } else {
            requireView().ivResource.visibility = View.GONE
        }
    }

    /**
     * A non-null completed date takes priority over the state code. Otherwise states 2, 4, 5 and 7
     * each pick their own icon, and any other positive code, such as 3, shows the assigned icon. A
     * state of 0 or less hides the icon.
     */
    override fun setCampaignStatus(state: Int, completedDate: Date?) {
        if (state > 0) {
            if (completedDate != null) {
                requireView().ivCampaign.setImageResource(R.drawable.ic_completed_campaign)
            } else {
                when {
                    state == 2 -> {
                        requireView().ivCampaign.setImageResource(R.drawable.ic_opt_in_white)
                    }
                    state == 4 -> {
                        requireView().ivCampaign.setImageResource(R.drawable.ic_unsubscribed_white)
                    }
                    state == 5 -> {
                        requireView().ivCampaign.setImageResource(R.drawable.ic_complained_white)
                    }
                    state == 7 -> {
                        requireView().ivCampaign.setImageResource(R.drawable.ic_completed_campaign)
                    }
                    else -> {
                        requireView().ivCampaign.setImageResource(R.drawable.ic_assigned_white)
                    }
                }
            }
            requireView().ivCampaign.visibility = View.VISIBLE
        } else {
            requireView().ivCampaign.visibility = View.GONE
        }
    }

    /**
     * The host must be ActivityMain, because the cast is unchecked. The same call is reached from
     * syncFail.
     */
    fun handleSendResource() {
        val mainActivity = baseActivity as ActivityMain
        mainActivity.sendFromContactResource(mPresenterContactDetails.getContactId())
    }

    /**
     * Stores the contact id in the EventsState singleton, then opens the events tab of
     * FragmentMainTabbed with the same id.
     */
    fun handleSendEvent() {
        EventsState.getInstance().contactId = mPresenterContactDetails.getContactId()
        baseActivity.switchFragment(true, FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_EVENTS, mPresenterContactDetails.getContactId(), 0), true)
    }

    /**
     * A hot contact shows the badge tinted red_basic. Otherwise INVISIBLE keeps the badge's space.
     */
    override fun setStatus(hot: Boolean) {
        if (hot) {
            (requireView().rlStatus.background as GradientDrawable).setColor(resourcesHelper.getColor(R.color.red_basic))
            requireView().rlStatus.visibility = View.VISIBLE
        } else {
            requireView().rlStatus.visibility = View.INVISIBLE
        }
    }

    override fun goBack() {
        baseActivity?.onBackPressed()
    }

    /**
     * Only the dialog's confirm deletes, and it does so through the presenter.
     */
    override fun deleteContact() {
        ConfirmationDialog.newBuilder(activity)
                .setText(R.string.contact_deleted_confirm)
                .setConfirmation(object : ConfirmationDialog.ConfirmInterface {
                    override fun confirm() {
                        mPresenterContactDetails.deleteContact()
                    }
                })
                .build()
                .showAtLocationNow()
    }

    /**
     * Stores the callback before asking for confirmation, so contactDeleted hands control to the
     * caller instead of opening the contacts list.
     */
    fun deleteContact(onDeleted: OnDeleted?) {
        this.onDeleted = onDeleted
        deleteContact()
    }

    /**
     * Reads the presenter's contact before requesting WRITE_CONTACTS. Once the permission is
     * granted, a non-null contact goes to the target chooser, and a null one does nothing. The
     * AlertCallback passed here has an empty doNext.
     */
    override fun exportContact() {
        val contact: ContactEntity? = mPresenterContactDetails.contact

        val permissionManager = buildPermissionManager(Manifest.permission.WRITE_CONTACTS, WRITE_CONTACTS_REQUEST_CODE)
        baseActivity?.let {
            permissionManager.requestPermission(it, OnPermissionGrantedAction {
                if (contact != null) {
                    choseExportContactTarget(object : FragmentContactDetailsTab.AlertCallback {
                        override fun doNext() {}
                    }, contact)
                }
            })
        }
    }

    /**
     * The list holds the Google accounts followed by one extra entry built from the export-type
     * strings. Whichever item is picked is passed to the contact manager as the target.
     */
    fun choseExportContactTarget(callback: FragmentContactDetailsTab.AlertCallback, iContact: ContactEntity) {
        val data = ArrayList<IContactManager.IModelSendTo>()
        data.addAll(accounts)

        val title = baseActivity.baseContext.getString(R.string.export_contact_export_type)
        val msg = baseActivity.baseContext.getString(R.string.export_contact_export_type_description)
        data.add(ModelSendTo(title, msg))

        PopupSendTo.newBuilder(baseActivity)
                .setMessage(baseActivity.baseContext.getString(R.string.export_contact_export_to))
                .setList(data)
                .setOnClick(object : PopupSendTo.ItemClickCallback {
                    override fun onClick(adapterPosition: Int, item: IContactManager.IModelSendTo) {
                        saveContact(callback, item, iContact)
                    }
                })
                .build()
                .showAtCenter()
    }

    // Google accounts on the device, one entry per account name
    private val accounts: List<IContactManager.IModelSendTo>
        get() {
            // A null accounts array yields an empty list.
            val manager = AccountManager.get(activity)
            val accounts = manager.accounts ?: return ArrayList()

            val result = ArrayList<IContactManager.IModelSendTo>()

            for (i in accounts.indices) {
                try {
                    var accountType = accounts.get(i).type
                    var accountName = accounts.get(i).name

                    // The match is case-sensitive on "google" or "gmail" in either the account
                    // type or the account name.
                    if (accountType.contains("google") || accountType.contains("gmail") || accountName.contains("gmail") || accountName.contains("google")) {

                        // Skips an account when an existing entry's value equals its name ignoring
                        // case, so names that differ only in case produce one entry.
                        if (result.find { it.value?.equals(accountName, ignoreCase = true) == true } == null) {
                            result.add(ModelSendTo("Google", accounts[i].name, accounts[i].type))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return result
        }

    /**
     * Hands the contact and the chosen target to the presenter's contact manager, then runs the
     * callback.
     */
    private fun saveContact(callback: FragmentContactDetailsTab.AlertCallback, type: IContactManager.IModelSendTo, iContact: ContactEntity) {
        mPresenterContactDetails.getContactManager().addContact(iContact, baseActivity, type)
        callback.doNext()
    }

    /**
     * Shows the deletion message first. Then it either runs onDeleted or, when none is set, asks
     * ActivityMain to open the contacts list.
     */
    override fun contactDeleted() {
        showSnackError(R.string.contact_deleted)
        if (onDeleted != null) {
            onDeleted?.onDeleted()
        } else {
            (baseActivity as ActivityMain).openContacts()
        }
    }

    /**
     * Callback given to deleteContact(OnDeleted). It runs after deletion in place of opening the
     * contacts list.
     */
    interface OnDeleted {
        fun onDeleted()
    }

    /**
     * Registered for BroadcastPhoneCall.ADD_NOTE. It unregisters both receivers first, so it
     * reacts once per registration, and then offers to add a note.
     */
    private inner class CallReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            unregisterReceiver()
            addNotes()
        }
    }

    /**
     * Set when registerReceiver creates it and cleared by unregisterReceiver.
     */
    private var mCallReceiver: CallReceiver? = null

    /**
     * Starts clean by unregistering both receivers. It then registers CallReceiver for ADD_NOTE
     * and starts a BroadcastPhoneCall receiver for mNum. checkPermissions calls it just before
     * doCall.
     */
    private fun registerReceiver() {
        try {
            unregisterReceiver()
            if (mCallReceiver == null) {
                mCallReceiver = CallReceiver()
                val filter = IntentFilter(BroadcastPhoneCall.ADD_NOTE)
                // From API 33 the flag form is used, and RECEIVER_NOT_EXPORTED limits CallReceiver
                // to broadcasts from this app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity?.registerReceiver(mCallReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                else activity?.registerReceiver(mCallReceiver, filter)
            }

            if (receiverCall != null) {
                try {
                    activity?.unregisterReceiver(receiverCall)
                } catch (e: Exception) {

                }
                receiverCall = null
            }
            // The receiver is built for mNum, so mNum must be set before registerReceiver runs.
            receiverCall = BroadcastPhoneCall.startReceiver(activity, mNum)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters CallReceiver if one is set, then the call receiver. The first step is in its own
     * try, so an error there does not stop unregisterCallReceiver from running.
     */
    private fun unregisterReceiver() {
        try {
            if (mCallReceiver != null) {
                activity?.unregisterReceiver(mCallReceiver)
                mCallReceiver = null
            }
        } catch (e: Exception) {
        }
        unregisterCallReceiver()

    }

    /**
     * Asks whether to add a note. Yes starts AddNoteDialog for the current contact on the host
     * activity, with ADD_NOTE_DIALOG as the request code.
     */
    private fun addNotes() {
        ConfirmationDialog.newBuilder(baseActivity)
                .setCancelText(R.string.add_note_no)
                .setOkText(R.string.add_note_yes)
                .setText(R.string.add_note)
                .setConfirmation(object : ConfirmationDialog.ConfirmInterface {
                    override fun confirm() {
                        try {
                            activity?.let {
                                it.startActivityForResult(AddNoteDialog.newInstance(it, mPresenterContactDetails.getContactId(), true), ADD_NOTE_DIALOG)
                            }
                        } catch (e: Exception) {

                        }
                    }
                })
                .build()
                .showAtLocationNow()
    }

    /**
     * For the three phone codes, a grant re-runs checkPermissions, which dials mNum once
     * READ_PHONE_STATE is held. A denial or an empty result shows the contacts denial message.
     * Other request codes are ignored here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if (requestCode == READ_PHONE_STATE_REQUEST_CODE || requestCode == CALL_PHONE_REQUEST_CODE || requestCode == READ_PHONE_CALL_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissions()
            } else {
                showSnackError(R.string.permission_contacts_denied)
            }
        }
    }

    /**
     * Without an activity, or without READ_PHONE_STATE, it requests the permission and re-enters
     * itself once it is granted. With the permission, a non-empty mNum registers the receivers and
     * then opens the dialer. An empty mNum does nothing.
     */
    private fun checkPermissions() {
        if (activity == null || ContextCompat.checkSelfPermission(activity as Activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            val permissionPhoneState = buildPermissionManager(Manifest.permission.READ_PHONE_STATE, READ_PHONE_STATE_REQUEST_CODE)
            permissionPhoneState.requestPermission(baseActivity, object : OnPermissionGrantedAction {
                override fun afterPermissionGrantedAction() {
                    checkPermissions()
                }
            })
            return
        }

        if (!TextUtils.isEmpty(mNum)) {
            registerReceiver()
            doCall(mNum)
        }
    }

    /**
     * Single-button dialog. OK sends resources for the contact through ActivityMain.
     */
    override fun syncOk() {
        ConfirmationDialog.newBuilder(baseActivity)
                .setText(R.string.sync_cotact_request_result_ok)
                .setOkText(R.string.ok_dialog_button)
                .hideCancel()
                .setConfirmation(object : ConfirmationDialog.ConfirmInterface {
                    override fun confirm() {
                        (baseActivity as ActivityMain).sendFromContactResource(mPresenterContactDetails.getContactId())
                    }
                })
                .build()
                .showAtLocationNow()
    }

    /**
     * OK goes through handleSendResource, the same path as the resources button.
     */
    override fun syncFail() {
        ConfirmationDialog.newBuilder(baseActivity)
                .setText(R.string.sync_cotact_request_result_fail)
                .setOkText(R.string.ok_dialog_button)
                .hideCancel()
                .setConfirmation(object : ConfirmationDialog.ConfirmInterface {
                    override fun confirm() {
                        handleSendResource()
                    }
                })
                .build()
                .showAtLocationNow()
    }

    /**
     * Maps tab ids to pager pages without animation: 3 goes to page 2 and 4 goes to page 3. Any
     * other id, including the 0 read from a missing argument, leaves the page as it is.
     */
    fun updateCurrentTabPosition(tabId: Int) {
        if (tabId == CONTACT_DETAIL_EVENT_TAB) {
            requireView().vpContactsTabbed.setCurrentItem(2, false)
        } else if (tabId == CONTACT_DETAIL_ACTIVITY_LOG_TAB) {
            requireView().vpContactsTabbed.setCurrentItem(3, false)
        }
    }

    override fun openContactStatusDialog(contactId: Long) {
        ContactStatusDialog.display(childFragmentManager, contactId)
    }

    override fun showContactStatusError() {
        showSnackError(R.string.something_went_wrong)
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in. The user places the call, so
     * CALL_PHONE is not needed.
     */
    private fun doCall(number: String) {
        try {

            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:" + number)
            startActivity(callIntent)
        } catch (e: Exception) {
        }

    }

    /**
     * When there is no activity, the field is still cleared without unregistering.
     */
    fun unregisterCallReceiver() {
        try {
            if (receiverCall != null) {
                activity?.unregisterReceiver(receiverCall)
            }
            receiverCall = null
        } catch (e: Exception) {

        }
    }

    /**
     * Reloads through fillData with the presenter's current id, not the argument id.
     */
    override fun onDataSyncDone() {
        mPresenterContactDetails.fillData(mPresenterContactDetails.getContactId())
    }

    /**
     * Pairs with onResume, so the sync receiver listens only while the screen is resumed.
     */
    override fun onPause() {
        super.onPause()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(dataSyncReceiver)
        }
    }

    /**
     * Registers the same receiver twice, once for each sync action. LocalBroadcastManager keeps
     * both entries, and the single unregister in onPause removes both.
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction("com.rapidfunnel.DataSync.ContactRemainderEntity")
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(dataSyncReceiver, filter)
        }

        val filter2 = IntentFilter()
        filter2.addAction("com.rapidfunnel.DataSync.ContactEntity")
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(dataSyncReceiver, filter2)
        }
        // The reminders are synced once the receiver listens, so the next event follows the server's.
        ContactRemainderWorker.syncNow(RFApplication.getInstance())
    }

    /**
     * Any item picked in the status dialog jumps to page 3, the activity log, without animation,
     * unless that page is already shown.
     */
    override fun onContactStatusItemClick(contactId: Long) {
        if (requireView().vpContactsTabbed.currentItem != 3) {
            requireView().vpContactsTabbed.setCurrentItem(3, false)
        }
    }

    /**
     * Handles only the menu button and the edit icon registered in initViews. The popup is
     * anchored to the menuItem view found inside the clicked view.
     */
    override fun onClick(view: View?) {
        when {
            view == requireView().menuItem -> {
                if (view != null) {
                    val anchor = view.findViewById<View>(com.quantum.be.R.id.menuItem)
                    showMenuPopupContactDetails(anchor)
                }
            }
            view == requireView().toolEdit -> {
                manageEditIconClick()
            }
        }
    }

    /**
     * Like the home and menu actions, this calls editContact on whichever of the two fragment
     * types holds fragment_container.
     */
    private fun manageEditIconClick() {
        if (baseActivity?.findViewById<View>(R.id.fragment_container) != null) {
            val fragment = baseActivity?.supportFragmentManager?.findFragmentById(R.id.fragment_container) as FragmentBase

            if (fragment is FragmentContactDetails) {
                fragment.editContact()
            }

            if (fragment is FragmentContactsSwipe) {
                fragment.editContact()
            }
        }
    }

    /**
     * Callback from FragmentContactDetailsTab. It uses the same SMS path as a number picked in the
     * header's chooser.
     */
    override fun onSendSmsClick(number: String) {
        makeSms(number)
    }

    /**
     * Callback from FragmentContactDetailsTab. It goes through makeCall, so the permission check
     * and receivers apply.
     */
    override fun onMakeCallClick(number: String) {
        makeCall(number)
    }
}
