/*
 * Shows a full-screen dialog that the user cannot cancel, where they pick campaign and resource
 * contact statuses and an "any" or "all" match mode, then passes the choices to a listener.
 * onViewCreated injects the helpers, styles the buttons and labels, and then calls initView.
 * initView fills two RecyclerView adapters with fixed status lists, marks the ids stored through
 * daoContact as selected, and sets the radio buttons from prefHelper. The listener comes from the
 * host activity or parent fragment in onAttach and is cleared in onDetach. Pressing filter turns
 * the adapters' selections into ContactStatusFilterSelEntity rows, sends them with the match type
 * and dismisses; clear only unmarks items in the adapters.
 */
package com.dorvetec.ui.dialog.fullscreen

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.dao.iDao.IDaoContacts
import com.dorvetec.data.entity.ContactStatusFilterSelEntity
import com.dorvetec.extension.drawableIconToPrimaryGreen
import com.dorvetec.extension.toSecondaryColor
import com.dorvetec.injections.utils.helper.FontHelper
import com.dorvetec.injections.utils.helper.ResourcesHelper
import com.dorvetec.injections.utils.iUtils.IPrefHelper
import com.dorvetec.model.inner.ItemTag
import com.dorvetec.ui.adapter.dialog.RVAFilterContactStatusChooser
import com.dorvetec.ui.dialog.BaseDialogFragment
import com.dorvetec.util.ContactFilterMatchType
import com.dorvetec.util.Contact_Filter_MATCH_ALL
import com.dorvetec.util.Contact_Filter_MATCH_ANY

import java.util.ArrayList

import javax.inject.Inject

class ContactFilterByStatusDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * The host activity or parent fragment implements this to receive the campaign and resource
     * selections together in one list, plus the chosen match constant.
     */
    interface ContactStatusFilterActionListener {
        fun onStatusFilterApply(selectedStatusFilters: List<ContactStatusFilterSelEntity>,
                                @ContactFilterMatchType selectedMatchFilterType: Int)
    }

    companion object {
        const val TAG = "CreateNewEvent"
        /**
         * Builds a new instance on each call and shows it under TAG, so two calls show two
         * dialogs; the instance is returned so the caller can keep a reference.
         */
        fun display(fragmentManager: FragmentManager): ContactFilterByStatusDialog {
            val create = ContactFilterByStatusDialog()
            create.show(fragmentManager, TAG)
            return create
        }
    }

    /**
     * These fields are injected in onViewCreated rather than at attach, so they stay unset until
     * the view exists; any method that uses them must run after that point.
     */
    @field:Inject lateinit var resHelper: ResourcesHelper
    @field:Inject lateinit var prefHelper: IPrefHelper
    @field:Inject lateinit var daoContact: IDaoContacts

    @field:Inject lateinit var fontHelper: FontHelper

    /**
     * Set in onAttach and nulled in onDetach; while it is null, a filter tap sends nothing.
     */
    private var filterActionListener: ContactStatusFilterActionListener? = null

    /**
     * Both adapters are created in initView; the click handlers assume that initView has already
     * run.
     */
    private lateinit var campaignListAdapter: RVAFilterContactStatusChooser
    private lateinit var resourceListAdapter: RVAFilterContactStatusChooser

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_trans)
        // Back presses and outside touches do not close the dialog, so only the buttons dismiss
        // it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_contact_filter_by_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must come before the font and colour calls below, because they use fontHelper
        // and resHelper.
        RFApplication.component().inject(this)

        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf"
                , requireView().findViewById(R.id.btCancel)
                , requireView().findViewById(R.id.btFilter)
                , requireView().findViewById(R.id.rbAny)
                , requireView().findViewById(R.id.rbAll)
                , requireView().findViewById(R.id.btClear))

        fontHelper.applyFonts("fonts/OpenSans-Semibold.ttf"
                , requireView().findViewById<AppCompatTextView>(R.id.tvName))

        fontHelper.applyFonts("fonts/OpenSans-Bold.ttf"
                , requireView().findViewById<AppCompatTextView>(R.id.tvMatch)
                , requireView().findViewById<AppCompatTextView>(R.id.tvCampaign)
                , requireView().findViewById<AppCompatTextView>(R.id.tvResource))


        // initView later calls setOnClickListener(this) on the same button, which replaces this
        // lambda; both paths end in dismiss().
        requireView().findViewById<AppCompatButton>(R.id.btCancel).setOnClickListener { dismiss() }

        requireView().findViewById<AppCompatButton>(R.id.btCancel).apply {
            // The cast assumes the button background is a GradientDrawable and throws
            // ClassCastException otherwise; the stroke width of 2 is in pixels.
            val backGround = background as GradientDrawable
            val primaryColor = resHelper.getColor(R.color.primary_green)
            backGround.setStroke(2, primaryColor)
            setTextColor(primaryColor)
        }

        requireView().findViewById<AppCompatButton>(R.id.btFilter).apply {
            val backGround = background as GradientDrawable
            backGround.setColor(resHelper.getColor(R.color.primary_green))

            setTextColor(resHelper.getColor(R.color.primary_offset))
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvName).apply {
            val backGround = background as GradientDrawable
            backGround.setColor(resHelper.getColor(R.color.primary_green))
        }

        requireView().findViewById<AppCompatRadioButton>(R.id.rbAny).apply {
            toSecondaryColor(resHelper)
        }

        requireView().findViewById<AppCompatRadioButton>(R.id.rbAll).apply {
            toSecondaryColor(resHelper)
        }

        requireView().findViewById<AppCompatButton>(R.id.btClear).apply {
            drawableIconToPrimaryGreen(resHelper)
            setTextColor(resHelper.getColor(R.color.primary_green))
        }

        // Runs last, so requireView() and the injected helpers are already available.
        initView(view)
    }

    fun initView(view: View) {
        campaignListAdapter = buildListAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvCampaigns).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvCampaigns).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvCampaigns).adapter = campaignListAdapter
        campaignListAdapter.addAll(getCampaignStatusListData())

        resourceListAdapter = buildListAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvResource).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvResource).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvResource).adapter = resourceListAdapter
        resourceListAdapter.addAll(getResourceStatusListData())

        requireView().findViewById<AppCompatButton>(R.id.btCancel).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btFilter).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btClear).setOnClickListener(this)

        // Any stored value other than MATCH_ALL, including an unknown one, leaves "any" checked.
        if (prefHelper.getContactFilterMatchType() == Contact_Filter_MATCH_ALL) {
            requireView().findViewById<AppCompatRadioButton>(R.id.rbAll).isChecked = true
            requireView().findViewById<AppCompatRadioButton>(R.id.rbAny).isChecked = false
        } else {
            requireView().findViewById<AppCompatRadioButton>(R.id.rbAll).isChecked = false
            requireView().findViewById<AppCompatRadioButton>(R.id.rbAny).isChecked = true
        }

    }

    /**
     * Marks which entries of the fixed list are already selected, using the ids stored through
     * daoContact.
     */
    private fun getCampaignStatusListData(): List<ItemTag> {
        val itemTagList = getCampaignStatusList()
        val selCampaignFilterStatus = daoContact.getSelectedCampaignFilterStatusIds()

        // For each stored id, the inner loop finds the tag with the same id and breaks after the
        // first match. Null ids and ids outside 0–7 mark nothing. For example, stored ids [2,
        // null, 5] mark opt-in and complained.
        for (selSingleId in selCampaignFilterStatus) {
            for (itemTag in itemTagList) {
                if (selSingleId != null && itemTag.tagId == selSingleId) {
                    itemTag.isSelected = true
                    break
                }
            }
        }
        return itemTagList
    }


    /**
     * Uses the same matching as the campaign list, but over resource ids 0–2.
     */
    private fun getResourceStatusListData(): List<ItemTag> {
        val itemTagList = getResourceStatusList()
        val selResourceFilterStatus = daoContact.getSelectedResourceFilterStatusIds()

        for (selSingleId in selResourceFilterStatus) {
            for (itemTag in itemTagList) {
                if (selSingleId != null && itemTag.tagId == selSingleId) {
                    itemTag.isSelected = true
                    break
                }
            }
        }
        return itemTagList
    }

    /**
     * Each tagId is the status code later copied into ContactStatusFilterSelEntity.status, and
     * list order is display order. getString needs the fragment to be attached.
     */
    private fun getCampaignStatusList(): List<ItemTag> {
        val itemTagList = ArrayList<ItemTag>()
        itemTagList.add(ItemTag().apply {
            tagId = 0L
            name = getString(R.string.no_status)
        })
        itemTagList.add(ItemTag().apply {
            tagId = 1L
            name = getString(R.string.assigned_status)
        })
        itemTagList.add(ItemTag().apply {
            tagId = 2L
            name = getString(R.string.opt_in_status)
        })
        itemTagList.add(ItemTag().apply {
            tagId = 3L
            name = getString(R.string.bounced_status)
        })
        itemTagList.add(ItemTag().apply {
            tagId = 4L
            name = getString(R.string.unsubscribed_status)
        })
        itemTagList.add(ItemTag().apply {
            tagId = 5L
            name = getString(R.string.complained_status)
        })
        itemTagList.add(ItemTag().apply {
            tagId = 6L
            name = getString(R.string.released_status)
        })
        itemTagList.add(ItemTag().apply {
            tagId = 7L
            name = getString(R.string.completed_status)
        })
        return itemTagList
    }

    /**
     * Id 0 here has the same code as campaign "no status"; only the type set in getSelectedStatus
     * tells the two apart.
     */
    private fun getResourceStatusList(): List<ItemTag> {
        val itemTagList = ArrayList<ItemTag>()
        itemTagList.add(ItemTag().apply {
            tagId = 0L
            name = getString(R.string.no_status)
        })
        itemTagList.add(ItemTag().apply {
            tagId = 1L
            name = getString(R.string.sent_status)
        })
        itemTagList.add(ItemTag().apply {
            tagId = 2L
            name = getString(R.string.viewed_status)
        })
        return itemTagList
    }

    /**
     * Each call builds a separate adapter, and the click callback is empty, so tapping an item
     * does not call back into this dialog.
     */
    private fun buildListAdapter(): RVAFilterContactStatusChooser {
        return RVAFilterContactStatusChooser.newBuilder()
                .setOnClick { }
                .build()
    }

    /**
     * A null view or an id that matches no branch does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {

            com.quantum.be.R.id.btCancel -> {
                onCancelClick()
            }

            com.quantum.be.R.id.btClear -> {
                onClearFilterClick()
            }

            com.quantum.be.R.id.btFilter -> {
                onFilterClick()
            }

        }

    }

    /**
     * Only resets the adapters' state; nothing is stored or sent, so pressing cancel after clear
     * discards the change.
     */
    private fun onClearFilterClick() {
        campaignListAdapter.clearSelected()
        resourceListAdapter.clearSelected()
    }

    private fun onCancelClick() {
        dismiss()
    }

    /**
     * With no listener attached, the dialog still dismisses and the selections are lost.
     */
    private fun onFilterClick() {
        filterActionListener?.let { listener ->
            val selectedStatus = getSelectedStatus()
            // The match type sent follows the same convention initView reads from
            // prefHelper.contactFilterMatchType.
            listener.onStatusFilterApply(selectedStatus,
                    if (requireView().findViewById<RadioGroup>(R.id.rgFilterType).checkedRadioButtonId == com.quantum.be.R.id.rbAll) Contact_Filter_MATCH_ALL
                    else Contact_Filter_MATCH_ANY)
        }
        dismiss()
    }

    /**
     * Campaign rows come first, then resource rows. Items from getSelected() are checked again on
     * isSelected, so only marked items are added. An empty selection yields an empty list, which
     * is still delivered.
     */
    private fun getSelectedStatus(): MutableList<ContactStatusFilterSelEntity> {
        val selectedStatus = mutableListOf<ContactStatusFilterSelEntity>()
        campaignListAdapter.getSelected().forEach { itemTag ->
            if (itemTag.isSelected) {
                selectedStatus.add(ContactStatusFilterSelEntity().apply {
                    status = itemTag.tagId
                    // 1 = campaign status
                    type = 1L
                })
            }
        }
        resourceListAdapter.getSelected().forEach { itemTag ->
            if (itemTag.isSelected) {
                selectedStatus.add(ContactStatusFilterSelEntity().apply {
                    status = itemTag.tagId
                    // 2 = resource status
                    type = 2L
                })
            }
        }
        return selectedStatus
    }

    /**
     * The parent-fragment check runs second, so when both the activity and the parent fragment
     * implement the interface, the parent fragment wins.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ContactStatusFilterActionListener) {
            filterActionListener = context
        }
        if (parentFragment is ContactStatusFilterActionListener) {
            filterActionListener = parentFragment as ContactStatusFilterActionListener
        }
    }

    /**
     * Dropping the reference stops the dialog from holding its host once it is detached.
     */
    override fun onDetach() {
        filterActionListener = null
        super.onDetach()
    }

}
