package com.dorvetec.ui.fragment.contacts

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dorvetec.R
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.ui.fragment.FragmentBase

/**
 * First inner page of a contact: phone numbers (tap to call, text icon to send a text), e-mail
 * addresses (tap to write), company, industry, address and labels. Shows the contact the details
 * screen has loaded; calls and texts go back to that screen.
 */
class FragmentContactDetailsTab : FragmentBase() {

    /** The details screen, which places calls and sends texts. */
    interface FragmentContactDetailTabListener {
        fun onSendSmsClick(number: String)
        fun onMakeCallClick(number: String)
    }

    /** What to do once a dialog step is done. */
    interface AlertCallback {
        fun doNext()
    }

    override fun getScreenName(): AnalyticsScreens = AnalyticsScreens.Empty

    override fun getLayoutResId(): Int = R.layout.fragment_contact_details_tab

    override fun initViews() {}

    override fun initViewsState() {}

    override fun initViewsBehavior() {}

    override fun initViewStyles() {
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", requireView().findViewById(R.id.tvCompany),
            requireView().findViewById(R.id.tvIndustry), requireView().findViewById(R.id.tvAddress),
            requireView().findViewById(R.id.tvLabels))
    }

    override fun onResume() {
        super.onResume()
        // Read again each time the page shows, so an edit or a sync is reflected.
        val details = parentFragment as? FragmentContactDetails ?: return
        fill(details.mPresenterContactDetails.contact, details.mPresenterContactDetails.getLabels().mapNotNull { it.name })
    }

    private fun fill(contact: ContactEntity?, labels: List<String>) {
        val root = view ?: return
        val listener = parentFragment as? FragmentContactDetailTabListener
        val inflater = LayoutInflater.from(root.context)

        val phones = root.findViewById<LinearLayout>(R.id.llPhones)
        phones.removeAllViews()
        contact?.phonesList?.forEach { phone ->
            val row = inflater.inflate(R.layout.item_contact_phone, phones, false)
            row.findViewById<TextView>(R.id.tvPhone).apply {
                text = phone.number
                setOnClickListener { listener?.onMakeCallClick(phone.number) }
            }
            row.findViewById<View>(R.id.ivSms).setOnClickListener { listener?.onSendSmsClick(phone.number) }
            phones.addView(row)
        }

        val emails = root.findViewById<LinearLayout>(R.id.llEmails)
        emails.removeAllViews()
        contact?.emailsList?.forEach { email ->
            val row = inflater.inflate(R.layout.item_contact_email, emails, false) as TextView
            row.text = email.email
            row.setOnClickListener {
                try {
                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.email)))
                } catch (e: Exception) {
                    // No mail app.
                }
            }
            emails.addView(row)
        }

        showValue(root, R.id.vCompany, R.id.tvCompany, contact?.company)
        showValue(root, R.id.vIndustry, R.id.tvIndustry, contact?.industry)
        val address = listOfNotNull(contact?.address1, contact?.address2, contact?.city, contact?.zip)
            .filter { it.isNotBlank() }.joinToString(", ")
        showValue(root, R.id.vAddress, R.id.tvAddress, address)
        showValue(root, R.id.vLabels, R.id.tvLabels, labels.joinToString(", "))
    }

    /** A labelled value, hidden when empty. */
    private fun showValue(root: View, rowId: Int, valueId: Int, value: String?) {
        root.findViewById<View>(rowId).visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE
        root.findViewById<TextView>(valueId).text = value
    }

    companion object {
        @JvmStatic
        fun newInstance(contactId: Long): FragmentContactDetailsTab {
            val fragment = FragmentContactDetailsTab()
            fragment.arguments = Bundle().apply { putLong(FragmentContactDetails.CONTACT_ID, contactId) }
            return fragment
        }
    }
}
