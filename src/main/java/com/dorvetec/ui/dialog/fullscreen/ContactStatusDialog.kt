/*
 * Shows one contact's campaign and resource status in a full-screen dialog. The contact is read
 * from the contact DAO by the id that display put in the arguments. onViewCreated maps the stored
 * numeric codes to string resources through campaignStatusName and resourceStatusName. Both status
 * rows share one click handler, which passes the contact id to whatever listener() finds and then
 * closes the dialog, while the close button only closes it.
 */
package com.dorvetec.ui.dialog.fullscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.dao.iDao.IDaoContacts
import com.dorvetec.ui.dialog.BaseDialogFragment

import javax.inject.Inject

/**
 * The campaign and resource status of one contact, as stored on the device. Tapping a status
 * tells the listener (the parent fragment, else the activity), which opens the contact's
 * activity log.
 */
class ContactStatusDialog : BaseDialogFragment() {

    interface ContactStatusListener {
        fun onContactStatusItemClick(contactId: Long)
    }

    @field:Inject
    lateinit var daoContacts: IDaoContacts

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_trans)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_contact_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RFApplication.component().inject(this)

        // requireArguments throws if no arguments were set, which display always avoids. A missing
        // id gives -1.
        val contactId = requireArguments().getLong(CONTACT_ID, -1)
        // The contact may be null, which leaves the name blank and both statuses at no_status.
        val contact = daoContacts.getContact(contactId)

        // Null name parts are dropped before joining. A first name "Ann" with a null last name
        // gives "Ann", and an empty first name with last name "Lee" gives " Lee", trimmed to
        // "Lee".
        view.findViewById<TextView>(R.id.tvName).text =
            if (contact == null) "" else listOfNotNull(contact.firstName, contact.lastName).joinToString(" ").trim()
        // A null status code counts as 0 and so shows no_status.
        view.findViewById<TextView>(R.id.tvCampaignStatus).text =
            getString(campaignStatusName(contact?.campaignStatus?.toInt() ?: 0))
        view.findViewById<TextView>(R.id.tvResourceStatus).text =
            getString(resourceStatusName(contact?.resourceStatus?.toInt() ?: 0))

        val openActivity = View.OnClickListener {
            // With no listener found, the click only dismisses the dialog.
            listener()?.onContactStatusItemClick(contactId)
            dismiss()
        }
        view.findViewById<View>(R.id.vCampaignStatus).setOnClickListener(openActivity)
        view.findViewById<View>(R.id.vResourceStatus).setOnClickListener(openActivity)
        view.findViewById<View>(R.id.btClose).setOnClickListener { dismiss() }
    }

    /**
     * The parent fragment wins over the activity when both implement the interface.
     */
    private fun listener(): ContactStatusListener? {
        val parent = parentFragment
        if (parent is ContactStatusListener) return parent
        val host = activity
        return if (host is ContactStatusListener) host else null
    }

    /** Campaign status codes 0-7, as in the status filter. */
    private fun campaignStatusName(status: Int): Int = when (status) {
        // Any code other than 1 to 7, including 0 and negatives, falls to no_status.
        1 -> R.string.assigned_status
        2 -> R.string.opt_in_status
        3 -> R.string.bounced_status
        4 -> R.string.unsubscribed_status
        5 -> R.string.complained_status
        6 -> R.string.released_status
        7 -> R.string.completed_status
        else -> R.string.no_status
    }

    /** Resource status codes 0-2. */
    private fun resourceStatusName(status: Int): Int = when (status) {
        // Any code other than 1 or 2 falls to no_status.
        1 -> R.string.sent_status
        2 -> R.string.viewed_status
        else -> R.string.no_status
    }

    companion object {
        private const val TAG = "ContactStatusDialog"
        private const val CONTACT_ID = "ContactStatusDialog.CONTACT_ID"

        fun display(fragmentManager: FragmentManager, contactId: Long): ContactStatusDialog {
            val dialog = ContactStatusDialog()
            dialog.arguments = Bundle().apply { putLong(CONTACT_ID, contactId) }
            dialog.show(fragmentManager, TAG)
            return dialog
        }
    }
}
