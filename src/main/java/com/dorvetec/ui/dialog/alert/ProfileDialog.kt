/*
 * An activity shown as an edit-profile popup. It takes a ProfileSave from its launching intent,
 * fills the name, email, company and phone fields from it, and loads time zones into a spinner. On
 * save it builds a new ProfileSave from the fields and sends it through IUserService, then
 * finishes with RESULT_OK once the server reports success. Each Rx subscription is kept in a
 * shared list until onDestroy disposes it, and the please-wait popup is created lazily on first
 * use. Reset-to-default asks for confirmation and then clears stored settings.
 */
package com.dorvetec.ui.dialog.alert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import co.lokalise.android.sdk.core.LokaliseContextWrapper

import com.google.android.material.snackbar.Snackbar
import com.hbb20.CountryCodePicker
import com.quantum.be.R
import com.dorvetec.RFApplication
import com.dorvetec.analytics.AnalyticsScreens
import com.dorvetec.analytics.AnalyticsUtil
import com.dorvetec.data.account.iAccount.IAccountController
import com.dorvetec.data.common.network.NetworkLocalDataHelper
import com.dorvetec.data.dao.iDao.IDaoEventsList
import com.dorvetec.data.entity.TimeZoneEntity
import com.dorvetec.data.repository.iRepository.ITimeZoneRepository
import com.dorvetec.data.service.iService.IUserLumenService
import com.dorvetec.data.service.iService.IUserService
import com.dorvetec.injections.utils.helper.FontHelper
import com.dorvetec.injections.utils.helper.ResourcesHelper
import com.dorvetec.injections.utils.iUtils.IPrefHelper
import com.dorvetec.model.inner.ProfileSave
import com.dorvetec.model.response.ResponseStatus
import com.dorvetec.model.response.user.timezone.TimeZoneResp
import com.dorvetec.ui.adapter.spinner.AdapterSpinnerTimeZone
import com.dorvetec.ui.dialog.popup.ConfirmationDialog
import com.dorvetec.ui.dialog.popup.PleaseWaitDialog

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

class ProfileDialog : AppCompatActivity() {
    @JvmField
    @BindView(R.id.etFirstName)
    var etFirstName: AppCompatEditText? = null

    @JvmField
    @BindView(R.id.etLastName)
    var etLastName: AppCompatEditText? = null

    @JvmField
    @BindView(R.id.etPhone)
    var etPhone: AppCompatEditText? = null

    @JvmField
    @BindView(R.id.etEmail)
    var etEmail: AppCompatEditText? = null

    @JvmField
    @BindView(R.id.etCompanyName)
    var etCompanyName: AppCompatEditText? = null

    @JvmField
    @BindView(R.id.rlRoot)
    var vRoot: View? = null

    @JvmField
    @BindView(R.id.etCC)
    var etCC: CountryCodePicker? = null

    /**
     * Holds the profile read from the intent in onCreate; handleSaveButton replaces it with a new
     * object built from the edited fields.
     */
    var mProfileSave: ProfileSave? = null

    @Inject
    lateinit var mResourcesHelper: ResourcesHelper

    @Inject
    lateinit var mUserService: IUserService

    @JvmField
    @BindView(R.id.tvF)
    var tvF: TextView? = null

    @JvmField
    @BindView(R.id.tvL)
    var tvL: TextView? = null

    @JvmField
    @BindView(R.id.tvE)
    var tvE: TextView? = null

    @JvmField
    @BindView(R.id.tvCompanyName)
    var tvCompanyName: TextView? = null

    @JvmField
    @BindView(R.id.tvP)
    var tvP: TextView? = null

    @JvmField
    @BindView(R.id.spTimeZone)
    var spTimeZone: Spinner? = null

    @JvmField
    @BindView(R.id.btResetDefault)
    var btResetDefault: Button? = null

    @JvmField
    @BindView(R.id.tvZ)
    var tvZ: TextView? = null

    @JvmField
    @BindView(R.id.btCancel)
    var btCancel: Button? = null

    @JvmField
    @BindView(R.id.btSave)
    var btSave: Button? = null

    @Inject
    lateinit var fontHelper: FontHelper

    @Inject
    lateinit var prefHelper: IPrefHelper

    @Inject
    lateinit var mUserLumenService: IUserLumenService

    @Inject
    lateinit var iAccountController: IAccountController

    @Inject
    lateinit var timeZoneRepository: ITimeZoneRepository

    @Inject
    lateinit var daoEventsList: IDaoEventsList

    /**
     * Null until the first showPleaseWaitBlockAll or hidePleaseWaitBlockAll call creates it
     * through initProgressDialog.
     */
    private var mPleaseWaitDialog: PleaseWaitDialog? = null
    /**
     * Set to the activity itself in onCreate.
     */
    var appContext: Context? = null

    /**
     * Filled by unSubscribeOnDestroy and set to null in onDestroy, so registering a subscription
     * after onDestroy throws from the !! dereference.
     */
    protected var subscriptions: MutableList<Disposable>? = ArrayList()
    /**
     * Wraps the base context with LokaliseContextWrapper so string and resource lookups in this
     * activity go through it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase))
    }

    protected fun unSubscribeOnDestroy(subscription: Disposable) {
        subscriptions!!.add(subscription)
    }

    /**
     * Disposes every pending save or time-zone request, so their callbacks cannot touch views
     * after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (subscriptions != null) {
            for (subscription in subscriptions!!) {
                subscription.dispose()
            }
        }
        subscriptions = null
    }

    /**
     * Title and feature requests come before setContentView, because Android rejects them
     * afterwards. Injection runs first so that the helpers used below are set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        RFApplication.component().inject(this)
        super.onCreate(savedInstanceState)
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        setContentView(getLayoutResId())
        ButterKnife.bind(this)
        appContext = this
        // Must run after ButterKnife.bind, since it dereferences the bound etCC and etPhone.
        initEtCC()
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvF, etFirstName, tvL, etLastName, tvE, etEmail, tvP, etPhone, tvCompanyName, etCompanyName, tvZ, spTimeZone, btCancel, btSave, btResetDefault)
        (btCancel!!.background as GradientDrawable).setColor(mResourcesHelper.getColor(R.color.primary_green))
        btCancel!!.setTextColor(mResourcesHelper.getColor(R.color.primary_offset))
        (btSave!!.background as GradientDrawable).setColor(mResourcesHelper.getColor(R.color.primary_green))
        btSave!!.setTextColor(mResourcesHelper.getColor(R.color.primary_offset))
        (btResetDefault!!.background as GradientDrawable).setColor(mResourcesHelper.getColor(R.color.primary_green))
        btResetDefault!!.setTextColor(mResourcesHelper.getColor(R.color.primary_offset))
        mProfileSave = intent.getParcelableExtra(PROFILE_PARCEL)
        // With no profile extra the activity closes at once, and the fields, the phone and the
        // time-zone spinner are never set up.
        if (mProfileSave == null) {
            finish()
            return
        }
        etFirstName!!.setText(mProfileSave!!.firstName)
        etLastName!!.setText(mProfileSave!!.lastName)
        etEmail!!.setText(mProfileSave!!.email)
        etCompanyName!!.setText(mProfileSave!!.companyName)
        setPhone(mProfileSave!!.phoneNumber)
        setAdapter()
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = mResourcesHelper.getColor(R.color.primary_green)
    }


    /**
     * Registers etPhone as the picker's carrier-number field so the picker's code and the typed
     * number combine into one full number. The picker's language is set to the app's language
     * code, with country and script cleared, and country auto-detection is turned on.
     */
    private fun initEtCC() {
        etCC!!.registerCarrierNumberEditText(etPhone)

        // implement language changing
        val loc = etCC!!.languageToApply
        loc.code = RFApplication.getInstance().lang
        loc.country = null
        loc.script = null
        etCC!!.changeDefaultLanguage(loc)

        // implement country detecting
        etCC!!.setAutoDetectedCountry(true)
    }

    /**
     * Only the five edited fields are set on the new ProfileSave; every other field that save
     * reads keeps the value a fresh ProfileSave() gives it.
     */
    @OnClick(R.id.btSave)
    fun handleSaveButton() {
        mProfileSave = ProfileSave()
        mProfileSave!!.firstName = etFirstName!!.text.toString()
        mProfileSave!!.lastName = etLastName!!.text.toString()
        mProfileSave!!.phoneNumber = getPhone()
        mProfileSave!!.email = etEmail!!.text.toString()
        mProfileSave!!.companyName = etCompanyName!!.text.toString()
        save(mProfileSave!!)
    }

    /**
     * An empty phone field gives "". When the picker has a country code, the result is "+"
     * followed by the picker's full number. For example, code "1" and typed "2025550100" give
     * "+12025550100". Otherwise the raw field text is used.
     */
    private fun getPhone(): String {
        return if (TextUtils.isEmpty(etPhone!!.text)) {
            ""
        } else if (!TextUtils.isEmpty(etCC!!.selectedCountryCode)) "+" + etCC!!.fullNumber else etPhone!!.text.toString()
    }

    /**
     * A null or empty stored number leaves the picker and phone field untouched; otherwise the
     * picker receives the whole number and fills the registered etPhone.
     */
    private fun setPhone(value: String?) {
        if (!TextUtils.isEmpty(value)) {
            etCC!!.fullNumber = value
        }
    }

    @OnClick(R.id.btCancel)
    fun handleCancelButton() {
        // Tells the caller nothing was saved.
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * The prefs work runs only after the user confirms. It removes the selected calendar email
     * from the SettingsController prefs file, clears the contact prefs and user settings through
     * prefHelper, and then shows a success message. If any step throws, the exception is caught
     * and no message appears.
     */
    @OnClick(R.id.btResetDefault)
    fun handleResetDefaultClick() {
        val dialog = ConfirmationDialog.newBuilder(this)
                .setCancelText(R.string.cancel)
                .setOkText(R.string.reset)
        val text = applicationContext.resources
                .getString(R.string.msg_application_default_setting_reset)
        dialog.setText(text)
                .setConfirmation(object : ConfirmationDialog.ConfirmInterface {
                    override fun confirm() {
                        try {
                            val editor = applicationContext.getSharedPreferences("SettingsController.prefs", Context.MODE_PRIVATE).edit()
                            editor.remove("SettingsController.SELECTED_CALENDAR_EMAIL")
                            editor.apply()
                            prefHelper.clearContactPref()
                            prefHelper.clearUserSettings()
                            showSnackBar(R.string.msg_application_default_setting_reset_success)
                        } catch (e: Exception) {
                        }
                    }
                }).build().showAtLocationNow()
    }

    /**
     * Shows the blocking wait popup, copies every ProfileSave field into one performSaveProfile
     * call, and registers the returned subscription for disposal. Both callbacks hide the popup
     * first.
     */
    private fun save(profileSave: ProfileSave) {
        showPleaseWaitBlockAll(R.string.message_default)
        val firstName = profileSave.firstName
        val lastName = profileSave.lastName
        val email = profileSave.email
        val companyName = profileSave.companyName
        val address = profileSave.address
        val suite = profileSave.suite
        val city = profileSave.city
        val countryId = profileSave.countryId
        val stateId = profileSave.stateId
        val zip = profileSave.zip
        val phoneNumber = profileSave.phoneNumber
        val additionalEmailNotification = profileSave.additionalEmailNotification
        val repId = profileSave.repId
        val repId2 = profileSave.repId2
        val customBookingLink = profileSave.customBookingLink
        val twitterUrl = profileSave.twitterUrl
        val facebookUrl = profileSave.facebookUrl
        val linkedinUrl = profileSave.linkedinUrl
        val instagramUrl = profileSave.instagramUrl
        val tikTokUrl = profileSave.tikTokUrl
        val whatsAppUrl = profileSave.whatsAppUrl
        val rewardNotifications = profileSave.rewardNotifications
        val emailsFromAdministrators = profileSave.emailsFromAdministrators
        val myWeeklyStats = profileSave.myWeeklyStats
        val linkTrackingNotify = profileSave.linkTrackingNotify
        val eventNotifications = profileSave.eventNotifications
        // Stays null when the spinner has no selection, for example before the time-zone list has
        // arrived. In that case no time zone is sent.
        var timeZoneId: String? = null
        if (spTimeZone!!.selectedItem != null) {
            timeZoneId = (spTimeZone!!.selectedItem as TimeZoneEntity).timeZoneId.toString()
        }
        val subscription = mUserService.performSaveProfile(firstName, lastName, email, companyName, address, suite, city, countryId, stateId, zip, phoneNumber, additionalEmailNotification, repId, repId2, customBookingLink, twitterUrl, facebookUrl, linkedinUrl, instagramUrl, tikTokUrl, whatsAppUrl, rewardNotifications, emailsFromAdministrators, myWeeklyStats, linkTrackingNotify, eventNotifications, REQUEST_SAVE_CODE, timeZoneId,
                Consumer<ResponseStatus> { responseStatus: ResponseStatus ->
                    hidePleaseWaitBlockAll()
                    // A failed status with server error text shows that text. A failed status
                    // without text falls to the generic message on the next branch.
                    if (!responseStatus.status && !TextUtils.isEmpty(responseStatus.error)) {
                        showSnackBar(responseStatus.error)
                    } else if (!responseStatus.status) {
                        showSnackBar(R.string.cannot_save_profile)
                    } else {
                        // a changed time zone invalidates the cached event times
                        if (spTimeZone!!.selectedItem != null) {
                            daoEventsList.clearCache()
                        }
                        // Reports success to the launching activity, then closes the popup.
                        setResult(RESULT_OK)
                        finish()
                    }
                },
                Consumer<Throwable> { throwable: Throwable ->
                    hidePleaseWaitBlockAll()
                    // Transport or parsing failures show the generic message, and the throwable's
                    // message is logged.
                    showSnackBar(R.string.cannot_save_profile)
                    Log.e("PresenterAccount", "" + throwable.message)
                })
        unSubscribeOnDestroy(subscription)
    }

    private fun initProgressDialog() {
        mPleaseWaitDialog = PleaseWaitDialog.newBuilder(this).build()
    }

    /**
     * Hiding first means repeated calls update one popup instead of showing it twice.
     */
    fun showPleaseWaitBlockAll(resId: Int) {
        if (mPleaseWaitDialog == null) {
            initProgressDialog()
        }
        hidePleaseWaitBlockAll()
        mPleaseWaitDialog!!.updateText(resId)
        mPleaseWaitDialog!!.showAtLocationNow()
    }

    /**
     * May create the popup only to find that it is not showing.
     */
    fun hidePleaseWaitBlockAll() {
        if (mPleaseWaitDialog == null) {
            initProgressDialog()
        }
        if (mPleaseWaitDialog!!.isShowing) {
            mPleaseWaitDialog!!.dismiss()
        }
    }

    fun showSnackBar(resId: Int) {
        // Posting to vRoot runs the Snackbar on the UI thread after pending layout. This is why
        // the network callbacks can call it directly.
        vRoot!!.post {
            val snackbar = Snackbar
                    .make(vRoot!!, resId, Snackbar.LENGTH_LONG)
            setUpSnackBarView(snackbar.view, snackbar)
            snackbar.show()
        }
    }

    /**
     * A null message shows the generic error.
     */
    fun showSnackBar(message: String?) {
        vRoot!!.post {
            val snackbar = Snackbar
                    .make(vRoot!!, message ?: getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG)
            setUpSnackBarView(snackbar.view, snackbar)
            snackbar.show()
        }
    }

    /**
     * Tapping the bar dismisses it. Text is white, centred, and allowed up to ten lines, so long
     * server errors stay readable.
     */
    private fun setUpSnackBarView(snackBarView: View, snackbar: Snackbar) {
        snackBarView.setOnClickListener {
            snackbar.dismiss()
        }
        snackBarView.setBackgroundColor(Color.BLACK)
        val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
        textView.maxLines = 10
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        val view = snackbar.view
        // snackBarView and snackbar.view are the same view, so this drawable replaces the black
        // background set above.
        view.background = AppCompatResources.getDrawable(this, R.drawable.contianer_snackbar)
    }

    /**
     * NetworkLocalDataHelper decides, by the "performGetTimeZones" key, whether to call the server
     * or read the locally stored list.
     */
    private fun setAdapter() {
        if (NetworkLocalDataHelper.fetchFromNetwork("performGetTimeZones")) {
            val subscription = mUserService.performGetTimeZones(534545,
                    Consumer { timeZoneResp: TimeZoneResp ->
                        if (timeZoneResp.isOk) {
                            // The request time is recorded only on a successful response, so a
                            // failed response leaves the network path chosen on the next open.
                            NetworkLocalDataHelper.updateRequestTime("performGetTimeZones")
                            setDataToAdapter(timeZoneResp.timeZones)
                        } else {
                            // A failed response or a thrown error shows a Snackbar, and the
                            // spinner stays without an adapter.
                            showSnackBar(timeZoneResp.error)
                        }
                    },
                    Consumer<Throwable> { throwable: Throwable -> showSnackBar(throwable.message) })
            unSubscribeOnDestroy(subscription)
        } else {
            val list = timeZoneRepository.getTimeZones()
            setDataToAdapter(list)
        }
    }

    /**
     * Selects the entry whose id matches the account's time zone; if several match, the last one
     * wins, and with no match the first entry is chosen. For example, a matching id at index 3
     * selects position 3.
     */
    private fun setDataToAdapter(timeZones: List<TimeZoneEntity>) {
        var selectedPosition = 0
        for (i in timeZones.indices) {
            if (timeZones[i].timeZoneId == IAccountController.getUserTimeZoneId()) {
                selectedPosition = i
            }
        }
        val adapter = AdapterSpinnerTimeZone(application, timeZones)
        spTimeZone!!.adapter = adapter
        spTimeZone!!.setSelection(selectedPosition)
        // tint the spinner's arrow image
        val layers = spTimeZone!!.background as LayerDrawable
        val drawable: Drawable = layers.findDrawableByLayerId(R.id.vsp_image)
        val bitmap = drawable as BitmapDrawable
        bitmap.setColorFilter(mResourcesHelper.getColor(R.color.light_blue), PorterDuff.Mode.SRC_IN)
    }

    override fun onResume() {
        super.onResume()
        // Tracks the edit-profile screen on every resume, including returns from other screens.
        AnalyticsUtil.trackScreen(this, AnalyticsScreens.EditProfile)
    }

    /**
     * Layout inflated by onCreate.
     */
    @LayoutRes
    fun getLayoutResId(): Int {
        return R.layout.popup_edit_profile
    }

    companion object {
        private const val PROFILE_PARCEL = "PROFILE_PARCEL"
        /**
         * Passed to performSaveProfile with each save request.
         */
        private const val REQUEST_SAVE_CODE = 4123
        /**
         * Builds the launching intent. A null profileSave produces an intent that onCreate answers
         * by finishing immediately.
         */
        fun newInstance(base: Activity?, profileSave: ProfileSave?): Intent {
            val intent = Intent(base, ProfileDialog::class.java)
            intent.putExtra(PROFILE_PARCEL, profileSave)
            return intent
        }
    }
}
