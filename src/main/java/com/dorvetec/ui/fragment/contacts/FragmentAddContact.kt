/*
 * The form keeps no contact data itself: the Moxy-injected presenter loads, validates and saves,
 * and answers through the view callbacks (setTitle, fillContact, showFieldError, contactSaved,
 * onStartAction and onFinishAction). The form's toolbar becomes the activity's action bar, and its
 * up arrow is handled as a back press. initViewsBehavior passes the CONTACT_ID argument to the
 * presenter, or -1 when there is none. Labels live in the presenter's list, and the text in
 * tvLabels is rebuilt from that list.
 */
package com.dorvetec.ui.fragment.contacts

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.dorvetec.R
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.presentation.presenter.contacts.PresenterAddContact
import com.dorvetec.presentation.view.contacts.ViewAddContact
import com.dorvetec.ui.dialog.popup.PopupFilterContact
import com.dorvetec.ui.fragment.FragmentBase
import com.dorvetec.ui.view.StarRatingView

import moxy.presenter.InjectPresenter

/**
 * The form that adds a contact, or edits one (CONTACT_ID): names, e-mail, phone, company, stars
 * and labels (ticked from the account's, or a new one typed). Save stores it on the server and
 * the device, then goes back.
 */
class FragmentAddContact : FragmentBase(), ViewAddContact {

    @InjectPresenter
    lateinit var mPresenterAddContact: PresenterAddContact

    override fun getScreenName(): AnalyticsScreens = AnalyticsScreens.Empty

    override fun getLayoutResId(): Int = R.layout.fragment_add_contact

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the activity would not pass the up arrow's item to onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The form's own toolbar becomes the action bar, so its up arrow arrives as
        // android.R.id.home.
        baseActivity.setSupportActionBar(view.findViewById<Toolbar>(R.id.addContactToolbar))
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        baseActivity.supportActionBar?.setHomeAsUpIndicator(R.drawable.pic_backward)
        baseActivity.supportActionBar?.setDisplayShowHomeEnabled(true)
        baseActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
        // The action bar is set up before the base class's onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            baseActivity.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
        baseActivity.applyToolbar(0, R.string.add_contact)
        requireView().findViewById<StarRatingView>(R.id.rbStars).setEditable(true)
        requireView().findViewById<View>(R.id.btSave).setOnClickListener { save() }
        requireView().findViewById<View>(R.id.tvLabels).setOnClickListener {
            // The popup gets the presenter's own label list, and showLabels reads that list when
            // the popup closes, so the text matches what is selected at that moment.
            PopupFilterContact.newBuilder(activity).setList(mPresenterAddContact.labels)
                .setOnDismiss { showLabels() }.build().showAsDropDown(it)
        }
    }

    private fun showLabels() {
        // Example: labels Work (selected), Golf and Vip (selected) give "Work, Vip". When no label
        // is selected, the text is empty.
        view?.findViewById<TextView>(R.id.tvLabels)?.text =
            mPresenterAddContact.labels.filter { it.isSelected }.joinToString(", ") { it.name }
    }

    override fun initViewsState() {}

    override fun initViewsBehavior() {
        // The no-argument form and a null arguments bundle both pass -1.
        mPresenterAddContact.applyData(arguments?.getLong(CONTACT_ID, -1) ?: -1)
        // Shows the labels the presenter holds right after applyData returns.
        showLabels()
    }

    override fun initViewStyles() {
        requireView().findViewById<Toolbar>(R.id.addContactToolbar).setBackgroundColor(resourcesHelper.getColor(R.color.primary_green))
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", requireView().findViewById(R.id.etFirstName),
            requireView().findViewById(R.id.etLastName), requireView().findViewById(R.id.etEmail),
            requireView().findViewById(R.id.etPhone), requireView().findViewById(R.id.etCompany),
            requireView().findViewById(R.id.tvLabels), requireView().findViewById(R.id.etNewLabel),
            requireView().findViewById(R.id.btSave), requireView().findViewById(R.id.toolbar_title))
    }

    /**
     * Reads the current text of an EditText as a String. An untouched field gives "".
     */
    private fun text(id: Int): String = requireView().findViewById<EditText>(id).text.toString()

    private fun save() {
        baseActivity.hideKeyboard()
        // Passes the raw field texts in the presenter's order: first, last, e-mail, phone,
        // company, star rating, new label. Any complaint comes back through showFieldError.
        mPresenterAddContact.save(
            text(R.id.etFirstName), text(R.id.etLastName), text(R.id.etEmail), text(R.id.etPhone),
            text(R.id.etCompany), requireView().findViewById<StarRatingView>(R.id.rbStars).rating, text(R.id.etNewLabel)
        )
    }

    override fun setTitle(titleId: Int) {
        view?.findViewById<TextView>(R.id.toolbar_title)?.setText(titleId)
    }

    override fun fillContact(contact: ContactEntity) {
        // A callback that arrives after the view is gone is dropped.
        val root = view ?: return
        root.findViewById<EditText>(R.id.etFirstName).setText(contact.firstName)
        root.findViewById<EditText>(R.id.etLastName).setText(contact.lastName)
        root.findViewById<EditText>(R.id.etEmail).setText(contact.email)
        root.findViewById<EditText>(R.id.etPhone).setText(contact.phone)
        root.findViewById<EditText>(R.id.etCompany).setText(contact.company)
        root.findViewById<StarRatingView>(R.id.rbStars).setRating(contact.stars)
    }

    override fun showFieldError(messageId: Int) {
        showSnackError(messageId)
    }

    override fun contactSaved() {
        // The snack bar also carries the success message, then the form is left.
        showSnackError(R.string.contact_saved)
        baseActivity.onBackPressed()
    }

    override fun onStartAction() {
        showPleaseWaitBlockAll(R.string.msg_contact_save_wait)
    }

    override fun onFinishAction() {
        hidePleaseWaitBlockAll()
    }

    /** Back leaves the form; what was typed is not kept. */
    override fun onBackPressed(): Boolean = true

    companion object {
        /**
         * Bundle key of the id of the contact being edited.
         */
        const val CONTACT_ID = "FragmentAddContact.CONTACT_ID"

        /** The form for a new contact. */
        @JvmStatic
        fun newIntent(): Fragment = FragmentAddContact()

        /** The form editing the contact contactId. */
        @JvmStatic
        fun newIntent(contactId: Long): Fragment = newInstance(Bundle().apply { putLong(CONTACT_ID, contactId) })

        /** The form with arguments kept in the back history. */
        @JvmStatic
        fun newInstance(data: Bundle?): FragmentAddContact {
            // When data is null the fragment has no arguments, which initViewsBehavior reads as
            // -1.
            val fragment = FragmentAddContact()
            fragment.arguments = data
            return fragment
        }
    }
}
