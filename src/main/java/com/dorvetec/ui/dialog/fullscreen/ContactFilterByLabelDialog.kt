/*
 * Shows a non-cancelable full-screen dialog where the user picks contact labels and a match mode,
 * then hands both to a listener. onViewCreated injects dependencies and styles the views, then
 * initView builds the adapter, fills it with stored labels marked by saved filters, and sets the
 * radio buttons from preferences. Button clicks go through onClick. Filter passes the adapter's
 * selected labels and the match type to the listener found in onAttach, then dismisses. onDetach
 * clears that listener.
 */
package com.dorvetec.ui.dialog.fullscreen

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.dao.iDao.IDaoContacts
import com.dorvetec.extension.drawableIconToPrimaryGreen
import com.dorvetec.extension.toSecondaryColor
import com.dorvetec.injections.utils.helper.FontHelper
import com.dorvetec.injections.utils.helper.ResourcesHelper
import com.dorvetec.injections.utils.iUtils.IPrefHelper
import com.dorvetec.model.inner.ItemTag
import com.dorvetec.ui.adapter.dialog.RVAFilterContactLabelChooser
import com.dorvetec.ui.dialog.BaseDialogFragment
import com.dorvetec.util.ContactFilterMatchType
import com.dorvetec.util.Contact_Filter_MATCH_ALL
import com.dorvetec.util.Contact_Filter_MATCH_ANY

import kotlinx.android.synthetic.main.dialog_contact_filter_by_label.*

import javax.inject.Inject

class ContactFilterByLabelDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        const val TAG = "CreateNewEvent"

        /**
         * Shows a new instance under TAG and returns it so the caller can keep a reference.
         */
        fun display(fragmentManager: FragmentManager): ContactFilterByLabelDialog {
            val createDialog = ContactFilterByLabelDialog()
            createDialog.show(fragmentManager, TAG)
            return createDialog
        }
    }

    @Inject
    lateinit var resHelper: ResourcesHelper

    @Inject
    lateinit var prefHelper: IPrefHelper

    @Inject
    lateinit var daoContact: IDaoContacts

    @Inject
    lateinit var fontHelper: FontHelper

    private var filterActionListener: ContactLabelFilterActionListener? = null

    private lateinit var labelListAdapter: RVAFilterContactLabelChooser

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_trans)
        // Back press and outside touches do not close the dialog, so only the buttons can dismiss
        // it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_contact_filter_by_label, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection happens here rather than in onCreate, so the injected fields below are
        // unusable before this line and must not be touched earlier.
        RFApplication.component().inject(this)
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", btCancel, btFilter, rbAny, rbAll, btClear)
        fontHelper.applyFonts("fonts/OpenSans-Semibold.ttf", tvName)
        fontHelper.applyFonts("fonts/OpenSans-Bold.ttf", tvMatch)


        //init UI
        btCancel.setOnClickListener { dismiss() }
        (btCancel.background as GradientDrawable).setStroke(2, resHelper.getColor(R.color.primary_green))
        // The background casts here and below assume the layout gives each view a GradientDrawable
        // background; any other drawable type would throw ClassCastException.
        btCancel.setTextColor(resHelper.getColor(R.color.primary_green))

        (btFilter.background as GradientDrawable).setColor(resHelper.getColor(R.color.primary_green))
        btFilter.setTextColor(resHelper.getColor(R.color.primary_offset))

        (tvName.background as GradientDrawable).setColor(resHelper.getColor(R.color.primary_green))

        rbAny.toSecondaryColor(resHelper)
        rbAll.toSecondaryColor(resHelper)

        btClear.drawableIconToPrimaryGreen(resHelper)
        btClear.setTextColor(resHelper.getColor(R.color.primary_green))

        initView(view)
    }

    fun initView(view: View) {
        // The adapter must exist before it is attached and filled on the following lines.
        this.labelListAdapter = buildLabelListAdapter()

        rvLabels.layoutManager = LinearLayoutManager(requireContext())
        rvLabels.isNestedScrollingEnabled = false
        rvLabels.adapter = labelListAdapter
        labelListAdapter.addAll(getLabelListData())

        // This replaces the dismiss lambda set in onViewCreated, so Cancel now goes through
        // onClick, which also dismisses.
        btCancel.setOnClickListener(this)
        btFilter.setOnClickListener(this)
        btClear.setOnClickListener(this)

        //set values
        if (prefHelper.getContactFilterMatchType() == Contact_Filter_MATCH_ALL)
        {
            // Any stored value other than MATCH_ALL, including a default, checks Any instead.
            rbAll.isChecked = true
            rbAny.isChecked = false
        }
        else
        {
            rbAll.isChecked = false
            rbAny.isChecked = true
        }

    }

    /**
     * Puts a synthetic "No Labels" entry first and the DAO tags after it. An entry is marked
     * selected only when both tagType and tagId match a saved filter. For example, a saved filter
     * with id 5 marks a tag with id 5 only if their types are also equal.
     */
    private fun getLabelListData(): List<ItemTag> {
        val selectedFilters = daoContact.getSelectedFilters()
        val itemDatalist = ArrayList<ItemTag>().apply {

            //Add No Labels for filter purpose only.
            val noLabelFilter = ItemTag()
            // The id -1 identifies the synthetic no-label entry, which always sits at index 0.
            noLabelFilter.tagId = -1L
            noLabelFilter.name = "No Labels"
            this.add(noLabelFilter)

            val tags = daoContact.getTagsList()
            // A null or empty tag list leaves only the "No Labels" entry.
            if (tags!= null && tags.isNotEmpty()) {
                this.addAll(tags)
            }
        }

        itemDatalist.forEach { item ->
            for (select in selectedFilters) {
                if (item.tagType == select.tagType) {
                    if (item.tagId == select.tagId) {
                        item.isSelected = true
                        // Stops scanning the saved filters once this item has matched one.
                        break
                    }
                }
            }
        }

        return itemDatalist
    }

    /**
     * The click callback does nothing; the chosen labels are read from the adapter only when
     * Filter is pressed.
     */
    private fun buildLabelListAdapter(): RVAFilterContactLabelChooser {
        return RVAFilterContactLabelChooser.newBuilder()
                .setOnClick({ })
                .build()
    }

    override fun onClick(v: View?) {
        // A null view or an unmatched id falls through and does nothing.
        when (v?.id) {
            com.quantum.be.R.id.btCancel -> {
                onCancelClick()
            }
            com.quantum.be.R.id.btFilter -> {
                onFilterClick()
            }
            com.quantum.be.R.id.btClear -> {
                onClearFilterClick()
            }
        }
    }

    private fun onClearFilterClick() {
        // Clears the selection only in the adapter; nothing reaches the listener unless Filter is
        // pressed.
        labelListAdapter.clearSelected()
    }

    private fun onCancelClick() {
        dismiss()
    }

    /**
     * When rbAll is checked the type is MATCH_ALL, otherwise MATCH_ANY. With no listener the
     * choice is dropped, but the dialog still dismisses.
     */
    private fun onFilterClick() {
        filterActionListener?.let {
            it.onFilterApply(
                    labelListAdapter.getSelected(),
                    if (rgFilterType.checkedRadioButtonId == com.quantum.be.R.id.rbAll) Contact_Filter_MATCH_ALL else Contact_Filter_MATCH_ANY)
        }
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ContactLabelFilterActionListener) {
            filterActionListener = context
        }

        // Checked after the host context, so a parent fragment that implements the listener
        // replaces the activity.
        if (parentFragment is ContactLabelFilterActionListener) {
            filterActionListener = parentFragment as ContactLabelFilterActionListener
        }
    }

    override fun onDetach() {
        // Cleared so the dialog keeps no reference to its host after detaching.
        filterActionListener = null
        super.onDetach()
    }

    /**
     * Implemented by the host activity or parent fragment to receive the chosen labels and the
     * match type.
     */
    interface ContactLabelFilterActionListener {
        fun onFilterApply(selectedLabels: List<ItemTag>, @ContactFilterMatchType selectedMatchFilterType: Int)
    }

}
