/*
 * A full-screen dialog fragment that creates or edits a personal resource: a title, description,
 * subject and category, plus either a URL or a chosen company resource. onViewCreated injects
 * dependencies, wires the listeners, starts the category request and builds the company-resource
 * autocomplete. It then runs initData, which uses the arguments to choose create or edit mode.
 * save checks the input with isInputValid, builds the link or company fields, and calls the create
 * or update API. On status 200 it dismisses the dialog and calls onResAdded.update(). Every
 * request disposable goes into compositeSubscription, which onDestroy clears.
 */
package com.dorvetec.ui.dialog.fullscreen

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.account.iAccount.IAccountController
import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.entity.PersonalResourceEntity
import com.dorvetec.data.entity.ResCategoryEntity
import com.dorvetec.data.entity.ResourceEntity
import com.dorvetec.data.service.iService.IDataService
import com.dorvetec.extension.hideKeyboard
import com.dorvetec.injections.utils.helper.FontHelper
import com.dorvetec.injections.utils.helper.ResourcesHelper
import com.dorvetec.ui.adapter.resources.AutoCompanyResourceAdapter
import com.dorvetec.ui.adapter.spinner.AdapterSpinnerResCategory
import com.dorvetec.ui.dialog.BaseDialogFragment
import com.dorvetec.ui.dialog.popup.ConfirmationDialog
import com.dorvetec.ui.fragment.FragmentBase
import com.dorvetec.ui.fragment.resources.FragmentResources

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

class CreateNewResource : BaseDialogFragment() {

    /**
     * These lateinit fields stay unset until onViewCreated calls inject, so no code that runs
     * earlier (onCreateView, for example) may read them.
     */
    @Inject
    lateinit var fontHelper: FontHelper

    @Inject
    lateinit var dataApi: IDataService

    @Inject
    lateinit var resHelper: ResourcesHelper

    @Inject
    lateinit var accountController: IAccountController

    /**
     * Set only by getShortMessage from the server, with "<br>" turned into newlines; it is used
     * only as the text written into etDescription.
     */
    private var shortMessage = ""
    /**
     * Sent unchanged with both the create and update requests. It comes from the server in create
     * mode and from the entity in edit mode, and is empty otherwise.
     */
    private var longMessage = ""
    /**
     * Called once after a save that returns status 200. The companion builders set it through
     * setCallback; if it is null, no one is notified.
     */
    var onResAdded: FragmentResources.onResAdded? = null
    /**
     * Holds the disposable of every request started here. Clearing it in onDestroy disposes them,
     * so no result callback runs after that point.
     */
    private val compositeSubscription = CompositeDisposable()

    /**
     * The entity being edited, or null in create mode. initData sets it after getCategories has
     * started, and the category callback reads it to preselect the spinner.
     */
    private var personalRes: PersonalResourceEntity? = null

    /**
     * Built in initAutoCompleteCompanyResourceText. Its selectedResource holds the chosen company
     * resource id, and isInputValid treats -1 as no choice.
     */
    var companyAdapter: AutoCompanyResourceAdapter? = null

    /**
     * Every request in this fragment passes through here, so onDestroy can dispose all of them at
     * once.
     */
    protected fun unSubscribeOnDestroy(subscription: Disposable) {
        compositeSubscription.add(subscription)
    }

    /**
     * clear disposes the held requests but leaves the container usable, unlike dispose.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeSubscription.clear()
    }

    /**
     * True only when initData finds a PERSONAL_RES argument; save uses it to send an update
     * instead of a create.
     */
    private var edit = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_add_resource, container, false)
    }

    override fun onStart() {
        super.onStart()
        this.dialog?.let {
            it.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            it.window!!.setWindowAnimations(R.style.AppTheme_Slide)
        }

    }

    /**
     * The order matters. inject must come first because every helper below is injected.
     * initAutoCompleteCompanyResourceText must run before initData, which looks up the edited
     * entity's company resource in companyAdapter. initData runs last so it can switch on company
     * mode after the default set by showHideCompanyResource(false).
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        RFApplication.component().inject(this)

        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", requireView().findViewById(R.id.tvName), requireView().findViewById(R.id.tvHeader),
                requireView().findViewById(R.id.tvTitle), requireView().findViewById(R.id.etTitle), requireView().findViewById(R.id.tvDescription),
                requireView().findViewById(R.id.etDescription),
                requireView().findViewById(R.id.tvUseCompanyResource), requireView().findViewById(R.id.tvChooseCompanyResource),
                requireView().findViewById(R.id.etChooseCompanyResource),
                requireView().findViewById(R.id.tvUrl), requireView().findViewById(R.id.etUrl), requireView().findViewById(R.id.etSubject),
                requireView().findViewById(R.id.tvCat), requireView().findViewById(R.id.btSave),
                requireView().findViewById(R.id.btDelete), requireView().findViewById(R.id.btCancel))

        // ColorStateList picks the first state set that matches, so the checked entry gets
        // light_blue. The empty array matches every state and must stay last; it gives the
        // unchecked box primary_hint.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        val stateColors = intArrayOf(resHelper.getColor(R.color.light_blue), resHelper.getColor(R.color.primary_hint))
        CompoundButtonCompat.setButtonTintList(requireView().findViewById<AppCompatCheckBox>(R.id.cbUseCompanyResource), ColorStateList(states, stateColors))

        requireView().findViewById<AppCompatButton>(R.id.btCancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<AppCompatButton>(R.id.btSave).setOnClickListener {
            save()

        }

        requireView().findViewById<AppCompatImageView>(R.id.ivQuestion).setOnClickListener {
            displayDescription()

        }

        requireView().findViewById<AppCompatImageView>(R.id.ivTitleQuestion).setOnClickListener {
            displayHint(R.string.hint_msg_title_new_resource)
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivDescQuestion).setOnClickListener {
            displayHint(R.string.hint_msg_desc_new_resource)
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivUseCompanyResourceQuestion).setOnClickListener {
            displayHint(R.string.hint_msg_use_company_resource)
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivChooseCompanyResourceQuestion).setOnClickListener {
            displayHint(R.string.hint_msg_choose_company_resource)
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivUrlQuestion).setOnClickListener {
            displayHint(R.string.hint_msg_url_new_resource)
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivSubjectQuestion).setOnClickListener {
            displayHint(R.string.hint_msg_subject_new_resource)
        }

        // Ticking the box switches the form between the URL rows and the company-resource rows.
        requireView().findViewById<AppCompatCheckBox>(R.id.cbUseCompanyResource).setOnCheckedChangeListener { _, isChecked ->
            showHideCompanyResource(isChecked)
        }

        getCategories()

        initAutoCompleteCompanyResourceText()

        // The form starts in URL mode; initData may switch it to company mode afterwards.
        showHideCompanyResource(false)


        initData()

    }

    /**
     * Exactly two of the four rows are visible at any time. true shows both company-resource rows
     * and hides the link title and link field; false does the reverse.
     */
    private fun showHideCompanyResource(isEnabled: Boolean) {
        if (isEnabled) {
            requireView().findViewById<LinearLayout>(R.id.llEtChooseCompanyResource).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llChooseCompanyResource).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llLinkTitle).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llEtLink).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llEtChooseCompanyResource).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llChooseCompanyResource).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llLinkTitle).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llEtLink).visibility = View.VISIBLE
        }
    }

    /**
     * threshold 1 makes suggestions appear after one typed character. Picking an item stores its
     * id in companyAdapter.selectedResource and puts its name in the field.
     */
    private fun initAutoCompleteCompanyResourceText() {
        companyAdapter = AutoCompanyResourceAdapter(requireContext(), accountController.isGreyOut())
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.etChooseCompanyResource).threshold = 1
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.etChooseCompanyResource).setAdapter(companyAdapter)

        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.etChooseCompanyResource).setOnItemClickListener { parent, _, position, _ ->
            val resource = parent.getItemAtPosition(position) as ResourceEntity
            companyAdapter?.selectedResource = resource.id
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.etChooseCompanyResource).setText(resource.name)
        }
    }


    /**
     * Shows the beta notice centred, with only an OK button.
     */
    private fun displayDescription() {
        ConfirmationDialog.newBuilder(activity)
                .setText(R.string.personal_res_beta_msg)
                .setOkText(R.string.ok)
                .hideCancel().build().showAtLocation(requireView(), Gravity.CENTER, 0, 0)
    }

    /**
     * Shows the same one-button dialog as displayDescription, but with the text aligned to the
     * start. The field help icons use it.
     */
    private fun displayHint(messageId: Int) {
        ConfirmationDialog.newBuilder(activity)
                .setText(messageId)
                .setTextGravity(Gravity.START)
                .setOkText(R.string.ok)
                .hideCancel().build().showAtLocation(requireView(), Gravity.CENTER, 0, 0)
    }


    private fun getShortMessage() {
        // Failures are ignored, so both messages keep their empty defaults. This runs only in
        // create mode; an edit keeps the resource's own longMessage.
        unSubscribeOnDestroy(dataApi.performGetShortMessage(1, Consumer { value ->
            val data = Gson().toJsonTree(value).asJsonObject
            // The typed response is turned back into a JSON tree so the two string fields can be
            // read by name from its "resource" object.
            val res = data.getAsJsonObject("resource")
            this.longMessage = res["resourceLongMessage"].asString

            // For example, "a<br>b" is shown as two lines in the description field.
            this.shortMessage = res["resourceShortMessage"].asString.replace("<br>", "\n")
            requireView().findViewById<AppCompatEditText>(R.id.etDescription).setText(this.shortMessage)
        }, Consumer { }))
    }

    /**
     * A null or non-200 status shows the server message, if there is one. On success the spinner
     * is filled, and in edit mode the entity's category is selected.
     */
    private fun getCategories() {
        unSubscribeOnDestroy(dataApi.getCategoryList(Consumer { categoryResponse ->
            if (categoryResponse.status == null || categoryResponse.status != 200) {
                categoryResponse.message?.let { showSnackError(it) }
            } else {
                initCategorySpinner(categoryResponse.list)

                if (personalRes != null) {
                    // getPosForSpinner falls back to position 0 when the entity's category id is
                    // not in the list.
                    requireView().findViewById<AppCompatSpinner>(R.id.spCategory).setSelection(getPosForSpinner(personalRes!!.categoryId!!, categoryResponse.list!!))
                }
            }
        }, Consumer { throwable ->
            throwable.message?.let { showSnackError(it) }
        }))
    }


    /**
     * Fills the form from the edited entity or from the TEXT and SUBJECT arguments, restores
     * company mode when it applies, and shows the delete button.
     */
    private fun initData() {
        // Only edit() fills PERSONAL_RES; a present entity switches the dialog into edit mode.
        personalRes = arguments?.getSerializable(PERSONAL_RES) as PersonalResourceEntity?

        if (personalRes != null) {

            edit = true
            // A missing long message becomes an empty string, so the requests never carry null for
            // it.
            longMessage = personalRes?.longMessage ?: ""
            requireView().findViewById<AppCompatEditText>(R.id.etSubject).setText(personalRes?.subject)
            requireView().findViewById<AppCompatEditText>(R.id.etDescription).setText(personalRes?.shortMessage)
            // An entity with an empty short message gets the hint_desc_new_resource text instead.
            if (requireView().findViewById<AppCompatEditText>(R.id.etDescription).text?.isEmpty() == true) {
                requireView().findViewById<AppCompatEditText>(R.id.etDescription).setText(R.string.hint_desc_new_resource)
            }
        } else {
            getShortMessage()
        }

        // In create mode personalRes is null, and setText(null) leaves these fields empty.
        requireView().findViewById<AppCompatEditText>(R.id.etTitle).setText(personalRes?.name)
        requireView().findViewById<AppCompatEditText>(R.id.etUrl).setText(personalRes?.link)

        var usedResource: ResourceEntity? = null
        if (companyAdapter != null) {
            // The lookup uses id 0 when there is no entity or the entity has no company resource.
            // Any resource found switches the form to company mode below.
            usedResource = companyAdapter!!.getResourceById(personalRes?.companyResourceId ?: 0L)
        }

        if (usedResource != null) {
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.etChooseCompanyResource).setText(usedResource.name)
            companyAdapter?.selectedResource = usedResource.id
            // Checking the box also fires the listener set in onViewCreated; both paths end in
            // company mode.
            requireView().findViewById<AppCompatCheckBox>(R.id.cbUseCompanyResource).isChecked = true
            showHideCompanyResource(requireView().findViewById<AppCompatCheckBox>(R.id.cbUseCompanyResource).isChecked)
        }

        // Delete is offered only in edit mode.
        requireView().findViewById<AppCompatButton>(R.id.btDelete).visibility = if (personalRes == null) View.GONE else View.VISIBLE
        requireView().findViewById<AppCompatButton>(R.id.btDelete).setOnClickListener { deleteResource() }

        // The second display overload is the only source of TEXT and SUBJECT. They are applied
        // after the entity fields, so they win: TEXT fills the URL field and SUBJECT fills the
        // title field, not etSubject.
        var txt: String? = null
        var subject: String? = null
        if (arguments != null) {
            txt = arguments!!.getString(TEXT)
            subject = arguments!!.getString(SUBJECT)
        }

        if (txt != null) {
            requireView().findViewById<AppCompatEditText>(R.id.etUrl).setText(txt)
        }

        if (subject != null) {
            requireView().findViewById<AppCompatEditText>(R.id.etTitle).setText(subject)
        }
    }


    /**
     * Linear search for the first match. With ids [4, 7, 9], category 7 gives 1, and category 5
     * gives 0 because nothing matches.
     */
    private fun getPosForSpinner(category: Long, list: List<ResCategoryEntity>): Int {
        for (i in list.indices) {
            if (list[i].id == category) {
                return i
            }
        }
        return 0
    }

    /**
     * The list must not be null. The spinner background must be a LayerDrawable whose vsp_image
     * layer is a BitmapDrawable, or the casts throw. SRC_IN recolours that bitmap to primary_text
     * and keeps its shape.
     */
    private fun initCategorySpinner(list: List<ResCategoryEntity>?) {
        val adapter = AdapterSpinnerResCategory(activity, list!!)
        requireView().findViewById<AppCompatSpinner>(R.id.spCategory).adapter = adapter
        requireView().findViewById<AppCompatSpinner>(R.id.spCategory).setSelection(0)

        val layered = requireView().findViewById<AppCompatSpinner>(R.id.spCategory).background as LayerDrawable
        val bitmap = layered.findDrawableByLayerId(R.id.vsp_image) as BitmapDrawable
        bitmap.setColorFilter(resHelper.getColor(R.color.primary_text), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Most checks only mark the field and move on, so every bad field shows its error at once. The
     * company-resource check is the exception: it returns false at once and skips the description
     * checks.
     */
    private fun isInputValid(): Boolean {
        var isValid = true
        if (requireView().findViewById<AppCompatEditText>(R.id.etTitle).text.toString().isEmpty()) {
            isValid = false
            requireView().findViewById<AppCompatEditText>(R.id.etTitle).error = getString(R.string.create_resource_title_rq)
        }

        // A URL is required only when no company resource is used. It must contain a dot that is
        // neither first nor last and never doubled: "example.com" passes; "localhost", ".com",
        // "a." and "a..isValid" fail.
        if (!requireView().findViewById<AppCompatCheckBox>(R.id.cbUseCompanyResource).isChecked) {
            if (requireView().findViewById<AppCompatEditText>(R.id.etUrl).text.toString().isEmpty()) {
                isValid = false
                requireView().findViewById<AppCompatEditText>(R.id.etUrl).error = getString(R.string.create_resource_url_rq)
            } else if (!requireView().findViewById<AppCompatEditText>(R.id.etUrl).text.toString().contains(".") || requireView().findViewById<AppCompatEditText>(R.id.etUrl).text.toString().startsWith(".")
                    || requireView().findViewById<AppCompatEditText>(R.id.etUrl).text.toString().endsWith(".")
                    || requireView().findViewById<AppCompatEditText>(R.id.etUrl).text.toString().contains("..")) {
                isValid = false
                requireView().findViewById<AppCompatEditText>(R.id.etUrl).error = getString(R.string.create_resource_url_wrong)
            }
        } else {
            // -1 means no suggestion was picked. A valid pick clears any earlier error on the
            // field.
            if (companyAdapter?.selectedResource == -1L) {
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.etChooseCompanyResource).error = getString(R.string.create_resource_company_resource_rq)
                return false
            } else {
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.etChooseCompanyResource).error = null
            }
        }


        if (requireView().findViewById<AppCompatEditText>(R.id.etDescription).text.toString().isEmpty()) {
            isValid = false
            requireView().findViewById<AppCompatEditText>(R.id.etDescription).error = getString(R.string.create_resource_description_rq)

        }

        // The description must contain the literal "[resourceLink]". An empty description fails
        // both checks, and this later error replaces the first.
        if (!requireView().findViewById<AppCompatEditText>(R.id.etDescription).text.toString().contains("[resourceLink]")){
            requireView().findViewById<AppCompatEditText>(R.id.etDescription).error = getString(R.string.create_resource_resource_link_required)
            isValid = false
        }


        return isValid
    }


    private fun deleteResource() {
        // Disabled while the confirmation is open so a second tap cannot open another one.
        requireView().findViewById<AppCompatButton>(R.id.btDelete).isClickable = false
        requireView().findViewById<AppCompatButton>(R.id.btDelete).isEnabled = false
        // personalRes!! holds because the delete button is visible only in edit mode. Cancelling
        // turns the button back on; the OK path is handled by DeleteResourceConfirmation, which
        // receives this fragment.
        ConfirmationDialog.newBuilder(activity)
                .setCancelText(R.string.delete_cancel)
                .setOkText(R.string.delete_yes)
                .setText(activity?.resources?.getString(R.string.delete_rep_id, personalRes!!.name))
                .setConfirmation(DeleteResourceConfirmation(this))
                .setCancel { requireView().findViewById<AppCompatButton>(R.id.btDelete).run { isEnabled = true; isClickable = true } }
                .build()
                .showAtLocationNow(requireView())
    }


    /**
     * Steps in order: validate; return silently if the spinner has no selection (for example,
     * before categories load); disable Save until a result arrives so a second tap cannot send a
     * second request.
     */
    private fun save() {
        if (!isInputValid()) {
            return
        }

        if (requireView().findViewById<AppCompatSpinner>(R.id.spCategory).selectedItem == null) {
            return
        }

        requireView().findViewById<AppCompatButton>(R.id.btSave).isEnabled = false
        requireView().findViewById<AppCompatButton>(R.id.btSave).isClickable = false

        if (!requireView().findViewById<AppCompatEditText>(R.id.etUrl).text.toString().startsWith("http")) {
            requireView().findViewById<AppCompatEditText>(R.id.etUrl).setText("http://" + requireView().findViewById<AppCompatEditText>(R.id.etUrl).text)
        }

        val category: ResCategoryEntity = requireView().findViewById<AppCompatSpinner>(R.id.spCategory).selectedItem as ResCategoryEntity
        // All three are sent as strings. URL mode sends the link, an empty companyResourceId and
        // "0"; company mode sends an empty link, the selected id and "1".
        var link = ""
        var companyResourceId = ""
        var addedFromExisting = "0"
        if (!requireView().findViewById<AppCompatCheckBox>(R.id.cbUseCompanyResource).isChecked) {
            link = requireView().findViewById<AppCompatEditText>(R.id.etUrl).text.toString()
        } else {
            companyResourceId = companyAdapter?.selectedResource.toString()
            addedFromExisting = "1"
        }



        if (!edit) {
            unSubscribeOnDestroy(dataApi.performSavePersonalRes(requireView().findViewById<AppCompatEditText>(R.id.etTitle).text.toString(),
                    requireView().findViewById<AppCompatEditText>(R.id.etDescription).text.toString(), longMessage, category.id,
                    requireView().findViewById<AppCompatEditText>(R.id.etSubject).text.toString(), link,
                    addedFromExisting, companyResourceId,
                    Consumer { personalUpdResult ->
                        Log.d("personalRes", personalUpdResult.status.toString())
                        // Success closes the dialog and notifies onResAdded. Any other status
                        // turns Save back on and shows the server message, if present.
                        if (personalUpdResult.status == 200) {
                            this.dismiss()
                            requireView().findViewById<AppCompatButton>(R.id.btSave).hideKeyboard()
                            if (onResAdded != null) {
                                onResAdded!!.update()
                            }
                        } else {
                            requireView().findViewById<AppCompatButton>(R.id.btSave).isEnabled = true
                            requireView().findViewById<AppCompatButton>(R.id.btSave).isClickable = true
                            requireView().findViewById<AppCompatButton>(R.id.btSave).hideKeyboard()
                            personalUpdResult.message?.let { showSnackError(it) }
                        }
                    }, Consumer { throwable ->
                requireView().findViewById<AppCompatButton>(R.id.btSave).isEnabled = true
                requireView().findViewById<AppCompatButton>(R.id.btSave).isClickable = true
                // A 422 refusal is shown as the invalid-URL error instead of the raw text. Only the
                // create path does this.
                if ((throwable as? ExThrowable)?.code == 422) {
                    requireView().findViewById<AppCompatButton>(R.id.btSave).hideKeyboard()
                    showSnackError(R.string.create_resource_url_wrong)
                    return@Consumer
                }
                requireView().findViewById<AppCompatButton>(R.id.btSave).hideKeyboard()
                throwable.message?.let {
                    Log.d("personalRes", it)
                    showSnackError(it)
                }
            }))
        } else {
            // personalRes!! holds because edit is set only when personalRes is not null. The
            // update sends the entity's resourceId along with the same fields as a create.
            unSubscribeOnDestroy(dataApi.performUpdatePersonalRes(personalRes!!.resourceId,
                    requireView().findViewById<AppCompatEditText>(R.id.etTitle).text.toString(),
                    requireView().findViewById<AppCompatEditText>(R.id.etDescription).text.toString(), longMessage, category.id,
                    requireView().findViewById<AppCompatEditText>(R.id.etSubject).text.toString(), link,
                    addedFromExisting, companyResourceId,
                    Consumer { personalUpdResult ->
                        Log.d("personalRes", personalUpdResult.status.toString())

                        // Unlike the create path, this branch does not hide the keyboard.
                        if (personalUpdResult.status == 200) {
                            this.dismiss()
                            if (onResAdded != null) {
                                onResAdded!!.update()
                            }
                        } else {
                            requireView().findViewById<AppCompatButton>(R.id.btSave).isEnabled = true
                            requireView().findViewById<AppCompatButton>(R.id.btSave).isClickable = true
                            personalUpdResult.message?.let { showSnackError(it) }
                        }
                    }, Consumer { throwable ->
                requireView().findViewById<AppCompatButton>(R.id.btSave).isEnabled = true
                requireView().findViewById<AppCompatButton>(R.id.btSave).isClickable = true
                throwable.message?.let {
                    Log.d("personalRes", it)
                    showSnackError(it)
                }
            }))
        }
    }


    /**
     * The companion builders call this before show, so the callback is in place before any save
     * can finish.
     */
    fun setCallback(onResAdded: FragmentResources.onResAdded) {
        this.onResAdded = onResAdded
    }

    companion object {

        /**
         * Sent with setTargetFragment whenever a target fragment is given.
         */
        const val REQUEST_CODE = 1009

        /**
         * Also the argument key for the edited entity, read back in initData.
         */
        const val PERSONAL_RES = "CreateNewResource"

        /**
         * Built from PERSONAL_RES, so TEXT is "CreateNewResource.text". TAG is the same string as
         * PERSONAL_RES and names the dialog's fragment transaction.
         */
        const val TEXT = "$PERSONAL_RES.text"
        const val SUBJECT = "$PERSONAL_RES.subject"
        const val TAG = PERSONAL_RES

        /**
         * Opens the dialog with no arguments, so initData runs in create mode and fetches the
         * server's short message.
         */
        fun display(fragmentManager: FragmentManager, target: FragmentBase?, callback: FragmentResources.onResAdded): CreateNewResource {
            val fragment = CreateNewResource()
            fragment.setCallback(callback)
            if (target != null) fragment.setTargetFragment(target, REQUEST_CODE)
            fragment.show(fragmentManager, TAG)
            return fragment
        }

        /**
         * Create mode with the URL field prefilled from text and the title field prefilled from
         * subject.
         */
        fun display(fragmentManager: FragmentManager, target: FragmentBase?, text: String, subject: String, callback: FragmentResources.onResAdded): CreateNewResource {
            val fragment = CreateNewResource()
            fragment.setCallback(callback)

            val bundle = Bundle()
            bundle.putString(TEXT, text)
            bundle.putString(SUBJECT, subject)
            fragment.arguments = bundle

            if (target != null) fragment.setTargetFragment(target, REQUEST_CODE)
            fragment.show(fragmentManager, TAG)
            return fragment
        }

        /**
         * Passes the entity under PERSONAL_RES, which makes initData switch to edit mode and show
         * the delete button.
         */
        fun edit(fragmentManager: FragmentManager, target: FragmentBase?, entity: PersonalResourceEntity, callback: FragmentResources.onResAdded): CreateNewResource {
            val fragment = CreateNewResource()
            fragment.setCallback(callback)
            val bundle = Bundle()
            bundle.putSerializable(PERSONAL_RES, entity)
            fragment.arguments = bundle
            if (target != null) fragment.setTargetFragment(target, REQUEST_CODE)
            fragment.show(fragmentManager, TAG)
            return fragment
        }


    }

}
