/*
 * Shows one contact's status for one resource in a full-screen dialog. display puts the name and
 * both ids in the arguments and shows the dialog. onViewCreated reads them, shows a loading line
 * and asks the contact service for the status. The success callback passes the response data to
 * showStatus, which turns the sent and viewed dates into text through dateText, while the error
 * callback puts the failure message in the sent line. The request is held in
 * compositeSubscription, which onDestroy clears.
 */
package com.dorvetec.ui.dialog.fullscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.service.iService.IContactLumenService
import com.dorvetec.injections.utils.helper.FontHelper
import com.dorvetec.injections.utils.iUtils.IDateFormatter
import com.dorvetec.model.response.resources.ResourceStatusResp
import com.dorvetec.ui.dialog.BaseDialogFragment

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

import java.text.DateFormat

import javax.inject.Inject

/**
 * The status of one resource for one contact: when it was last sent, and whether and how often
 * the contact viewed it. Read from the server each time it opens.
 */
class ContactResourceStatusDialog : BaseDialogFragment() {

    @Inject
    lateinit var contactLumenService: IContactLumenService

    @Inject
    lateinit var dateFormatter: IDateFormatter

    @Inject
    lateinit var fontHelper: FontHelper

    private val compositeSubscription = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the dialog gets no title
        // and the dialog_trans theme.
        setStyle(STYLE_NO_TITLE, R.style.dialog_trans)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_resource_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection comes before any use of the lateinit fields below, since reading one earlier
        // throws.
        RFApplication.component().inject(this)

        val tvName = view.findViewById<TextView>(R.id.tvName)
        val tvSent = view.findViewById<TextView>(R.id.tvSent)
        val tvViewed = view.findViewById<TextView>(R.id.tvViewed)
        val btOk = view.findViewById<AppCompatButton>(R.id.btOk)
        fontHelper.applyFonts("fonts/OpenSans-Bold.ttf", tvName)
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvSent, tvViewed, btOk)

        tvName.text = arguments?.getString(NAME, "") ?: ""
        tvSent.setText(R.string.resource_status_loading)
        tvViewed.text = ""
        btOk.setOnClickListener { dismiss() }

        // Missing arguments give 0 for both ids, and the request is still sent with them.
        val contactId = arguments?.getLong(CONTACT_ID, 0L) ?: 0L
        val resourceId = arguments?.getLong(RESOURCE_ID, 0L) ?: 0L
        // The request is added to the composite so that clearing it in onDestroy also covers a
        // request still running.
        compositeSubscription.add(contactLumenService.getContactResourceStatus(contactId, resourceId, REQUEST_CODE,
            Consumer { response ->
                showStatus(tvSent, tvViewed, response.data)
            },
            Consumer { throwable ->
                tvSent.text = throwable.message ?: getString(R.string.something_went_wrong)
            }))
    }

    private fun showStatus(tvSent: TextView, tvViewed: TextView, status: ResourceStatusResp?) {
        // A null status, or any date for which dateText returns null, gives the not-sent text.
        val sent = dateText(status?.sentDate)
        tvSent.text = if (sent == null) getString(R.string.resource_status_not_sent)
        else getString(R.string.resource_status_sent, sent)
        val viewed = dateText(status?.viewedDate)
        // Example: viewCount 3 with a view date picks the resource_status_viewed plural for 3 and
        // passes 3 and the date text as its arguments. A non-null viewed already implies a status,
        // and the status == null check lets status.viewCount compile.
        tvViewed.text = if (viewed == null || status == null) getString(R.string.resource_status_not_viewed)
        else resources.getQuantityString(R.plurals.resource_status_viewed, status.viewCount, status.viewCount, viewed)
    }

    /** Server UTC text as the device's local date and time; null when there is none. */
    private fun dateText(utc: String?): String? {
        val date = dateFormatter.parseUtc(utc) ?: return null
        // The date is in MEDIUM style and the time in SHORT style, using the default locale.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes a pending request, so its callbacks no longer write to this dialog's
        // views.
        compositeSubscription.clear()
    }

    companion object {
        const val TAG = "ContactResourceStatusDialog"
        private const val NAME = "ContactResourceStatusDialog.NAME"
        private const val RESOURCE_ID = "ContactResourceStatusDialog.RESOURCE_ID"
        private const val CONTACT_ID = "ContactResourceStatusDialog.CONTACT_ID"
        private const val REQUEST_CODE = 4505

        fun display(fragmentManager: FragmentManager, resourceName: String, resourceId: Long, contactId: Long): ContactResourceStatusDialog {
            val dialog = ContactResourceStatusDialog()
            val args = Bundle()
            args.putString(NAME, resourceName)
            args.putLong(RESOURCE_ID, resourceId)
            args.putLong(CONTACT_ID, contactId)
            dialog.arguments = args
            dialog.show(fragmentManager, TAG)
            return dialog
        }
    }
}
