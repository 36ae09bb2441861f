/*
 * Shows one contest's details in a full-screen dialog and fills its text views from data fetched
 * by contest id. `display` puts the id into the fragment arguments. `onCreate` injects the helpers
 * and reads that id, and `onActivityCreated` sets fonts and colours and then sends the request.
 * The success callback shows or hides each section according to which fields are non-empty. Where
 * a field's text, normalised into a key, names a string resource, that localised string is shown
 * instead. The request's `Disposable` is kept in a composite that is cleared in `onDestroy`, and
 * the terms URL saved by the callback is later read by the click handler.
 */
package com.dorvetec.ui.dialog.fullscreen

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.gson.internal.LinkedTreeMap
import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.service.iService.IPromosContestService
import com.dorvetec.injections.utils.helper.FontHelper
import com.dorvetec.injections.utils.helper.ResourcesHelper
import com.dorvetec.model.response.promos.PromoContestDetail

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

import kotlinx.android.synthetic.main.dialog_contest_details.*

class PromoDetailsDialog : DialogFragment(), View.OnClickListener {

    // Injected in `onCreate`, so it must not be touched before that call has run.
    @Inject
    lateinit var promoService: IPromosContestService

    @Inject
    lateinit var resHelper: ResourcesHelper

    @Inject
    lateinit var fontHelper: FontHelper
    // Holds the in-flight details request, so `onDestroy` can dispose of it and its callbacks stop
    // touching views.
    private val compositeSubscription = CompositeDisposable()

    // Read from the arguments in `onCreate`, and 0 when no id was passed.
    var contestId: Int = 0
    // Set only by the success callback when a terms URL is present; until then the click handler
    // passes "".
    var contestUrl: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before `super.onCreate` so the `@Inject` fields are set before any
        // lifecycle code reads them.
        RFApplication.provideScope().rewards.inject(this)
        super.onCreate(savedInstanceState)

        // The style must be set here, before the dialog is created, or it has no effect.
        setStyle(STYLE_NO_TITLE, R.style.dialog_trans)

        contestId = arguments?.getInt(CONTEST_ID, 0) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_contest_details, container, false)
    }


    // Runs after `onViewCreated`, so the synthetic view references are already bound when fonts
    // are applied and callbacks write to views.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        fontHelper.applyFonts("fonts/OpenSans-Bold.ttf",
                tvDescriptionHeader,
                tvFullDescriptionHeader,
                tvActH,
                tvHowToEarn,
                tvCampH)

        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf",
                tvHeader,
                tvError,
                tvDescriptionCamp,
                tvFullDescriptionDetail,
                tvActC,
                tvCampC,
                tvDescription,
                tvVideoPercent,
                btClose,
                tvTermsAndCondition)

        // Set button background and text color. The cast needs the button background to be a
        // GradientDrawable (a shape drawable), or it throws ClassCastException.
        (btClose.background as GradientDrawable).setColor(resHelper.getColor(R.color.primary_green))
        btClose.setTextColor(resHelper.getColor(R.color.primary_offset))

        // set text color
        tvHowToEarn.setTextColor(resHelper.getColor(R.color.primary_green))

        tvTermsAndCondition.setTextColor(resHelper.getColor(R.color.primary_green))

        // get contest details
        val contestObserver = promoService.performGetContestDetails(contestId.toString(), Consumer<PromoContestDetail?> { contestDetail ->

            progress.visibility = View.GONE
            // Either outcome hides the spinner. Success also clears any earlier error text, since
            // the views toggle visibility rather than being recreated.
            tvError.visibility = View.GONE
            tvHowToEarn.visibility = View.VISIBLE

            // A null detail falls through to the resources header, but that header stays hidden
            // unless the data section below makes it visible.
            if (contestDetail != null && !contestDetail.isResource) {
                tvCampH.setText(R.string.specific_campaigns_included)
            } else {
                tvCampH.setText(R.string.specific_resources_included)
            }

            // With a null detail, only the spinner, error and "how to earn" visibility changes
            // above take effect.
            if (contestDetail != null) {

                if (!TextUtils.isEmpty(contestDetail.award)) {
                    tvDescriptionCamp.text = (contestDetail.award)
                    tvDescriptionCamp.visibility = View.VISIBLE
                    tvDescriptionHeader.visibility = View.VISIBLE
                }

                if (!TextUtils.isEmpty(contestDetail.awardFullDescription)) {
                    tvFullDescriptionDetail.text = (contestDetail.awardFullDescription)
                    tvFullDescriptionHeader.visibility = View.VISIBLE
                    tvFullDescriptionDetail.visibility = View.VISIBLE
                } else {
                    tvFullDescriptionHeader.visibility = View.GONE
                    tvFullDescriptionDetail.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(contestDetail.activity)) {

                    // Turn the activity text into a string resource key
                    val campActCompleted = contestDetail?.run {
                        // The regex removes nothing else, so "Complete Module-One" becomes
                        // "complete_module_one"; unlike the keys below, dots and colons are kept.
                        activity.replace(Regex("[-\\\\ ]"), "_").toLowerCase()
                    }

                    // `getIdentifier` returns 0 when no string has that name, and then the raw
                    // activity text is shown behind the bullet.
                    val resID = this@PromoDetailsDialog.resources.getIdentifier(campActCompleted,
                            "string", RFApplication.getInstance().applicationContext.packageName)
                    if (resID != 0) {
                        tvActC.text = (DOT_CHAR + this@PromoDetailsDialog.resources.getString(resID))
                    } else {
                        tvActC.text = (DOT_CHAR + contestDetail.activity)
                    }
                    tvActC.visibility = View.VISIBLE
                    tvActH.visibility = View.VISIBLE
                }
                if (!TextUtils.isEmpty(contestDetail.howToEarnPoints)) {

                    val campDetailPoint = contestDetail?.run {
                        // Example: "Earn 5 pts: per view." turns into "Earn_5_pts:_per_view.", is
                        // lowercased, and then loses ".:," to give "earn_5_pts_per_view".
                        this.howToEarnPoints.replace(Regex("[-\\\\/ ]"), "_")
                                .toLowerCase()
                                .replace(Regex("[.:,]"), "")
                    }

                    val resID = this@PromoDetailsDialog.resources.getIdentifier(campDetailPoint,
                            "string", RFApplication.getInstance().applicationContext.packageName)
                    if (resID != 0) {
                        tvDescription.text = (this@PromoDetailsDialog.resources.getString(resID))
                    } else {
                        tvDescription.text = (contestDetail.howToEarnPoints)
                    }
                    tvDescription.visibility = View.VISIBLE
                }
                // Data may arrive as a JSON array (a `List`) or as an object (Gson's
                // `LinkedTreeMap`), so each shape is turned into bullet text separately.
                if (contestDetail.getData() != null) {
                    if (contestDetail.getData() is List<*>) {
                        val campDetail = try {
                            // A list that is not an `ArrayList`, or an element that is not a
                            // `String`, throws here, and the catch turns that into null so the
                            // section stays hidden.
                            val items = contestDetail.getData() as ArrayList<*>

                            var text = ""
                            val iterator = items.iterator()
                            while (iterator.hasNext()) {
                                // The trimmed template adds "• item" plus a newline, so two items
                                // give "• a\n• b\n".
                                text += """
                                    • ${iterator.next() as String}
                                    
                                    """.trimIndent()
                            }
                            text
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            null
                        }

                        // An empty list gives "", which is treated like the null from a failed
                        // cast, and the campaign views keep their layout visibility.
                        if (!TextUtils.isEmpty(campDetail)) {
                            tvCampC.text = (campDetail)
                            tvCampC.visibility = View.VISIBLE
                            tvCampH.visibility = View.VISIBLE
                        }

                    } else {
                        val campDetail = try {
                            // Only the map's values are listed; keys are ignored and entries keep
                            // the map's insertion order.
                            val items = contestDetail.getData() as LinkedTreeMap<String, String>

                            var text = ""
                            val iterator: Iterator<Map.Entry<String, String>> = items.entries.iterator()
                            while (iterator.hasNext()) {
                                text += """
                                    • ${iterator.next().value}
                                    
                                    """.trimIndent()
                            }
                            text
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            null
                        }

                        if (!TextUtils.isEmpty(campDetail)) {
                            tvCampC.text = (campDetail)
                            tvCampC.visibility = View.VISIBLE
                            tvCampH.visibility = View.VISIBLE
                        }
                    }
                }
                // Each point action becomes a bullet, either translated through a resource key
                // built as above or shown as is.
                if (contestDetail.getContestPointActions() != null) {

                    val items = contestDetail.getContestPointActions() as LinkedTreeMap<String?, String>
                    var description: String? = ""


                    val iterator: Iterator<Map.Entry<String?, String>> = items.entries.iterator()
                    while (iterator.hasNext()) {
                        val entry: String? = iterator.next().value

                        // This one phrase is rebuilt from resources because it carries the
                        // completion percentage. For example, 80 gives "• <watch_the_video>
                        // (<contest_minimum> 80%)".
                        if (entry!!.startsWith("Watch the video (minimum")) {
                            val watchTheVideo = this@PromoDetailsDialog.resources.getString(R.string.watch_the_video) + " (" + this@PromoDetailsDialog.resources.getString(R.string.contest_minimum) + " " + contestDetail.getResCompletion() + "%)"
                            description += """
                                    • $watchTheVideo
                                    
                                    """.trimIndent()

                        } else {
                            // Unlike the how-to-earn key, the entry is trimmed first, so
                            // surrounding spaces do not become leading or trailing underscores.
                            val campDetailPoint = entry.trim().replace(Regex("[-\\\\/ ]"), "_")
                                    .toLowerCase()
                                    .replace(Regex("[.:,]"), "")

                            val resID = this@PromoDetailsDialog.resources.getIdentifier(campDetailPoint,
                                    "string", RFApplication.getInstance().applicationContext.packageName)
                            if (resID != 0) {
                                val string = this@PromoDetailsDialog.resources.getString(resID)
                                description += """
                                        • $string
                                        
                                        """.trimIndent()
                            } else {
                                description += """
                                        • $entry
                                        
                                        """.trimIndent()
                            }
                        }
                    }


                    // Stays hidden when the map is empty, because the description is still "".
                    if (!TextUtils.isEmpty(description)) {
                        tvDescriptionItems.text = (description)
                        tvDescriptionItems.visibility = View.VISIBLE
                    }
                }

                // The URL is saved in a field here, because the click handler runs later and
                // outside this callback.
                if (TextUtils.isEmpty(contestDetail.getContestTermsConditionsUrl())) {
                    tvTermsAndCondition.visibility = View.GONE
                } else {
                    contestUrl = contestDetail.getContestTermsConditionsUrl()
                    tvTermsAndCondition.visibility = View.VISIBLE
                }
            }
        }, Consumer { error: Throwable? ->
            progress.visibility = View.GONE
            // A failed load shows the throwable's message. Only a null throwable falls back to the
            // generic retry text.
            tvError.visibility = View.VISIBLE
            if (error != null) {
                tvError.text = (error.message)
            } else {
                tvError.setText(R.string.please_try_again)
            }
        })
        // Registering the request lets `onDestroy` dispose of it when the fragment is destroyed.
        unSubscribeOnDestroy(contestObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached here, before `onActivityCreated` starts the request, so both
        // buttons work even while loading.
        btClose.setOnClickListener { dismiss() }
        tvTermsAndCondition.setOnClickListener(this)
    }

    // Collects subscriptions so they can be disposed of all at once in `onDestroy`.
    protected fun unSubscribeOnDestroy(subscription: Disposable) {
        compositeSubscription.add(subscription)
    }

    override fun onDestroy() {
        super.onDestroy()
        // `clear` disposes of every held subscription but leaves the container usable.
        compositeSubscription.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.quantum.be.R.id.tvTermsAndCondition -> onTermsAndConditionsClick()
        }
    }

    private fun onTermsAndConditionsClick() {
        // Shown in the child fragment manager, so the web view belongs to this dialog and is
        // removed with it.
        WebViewDialogFragment.display(childFragmentManager, contestUrl ?: "")
    }

    companion object {
        const val TAG = "PromoDetailsDialog"
        const val CONTEST_ID = "CONTEST_ID"

        /**
         * Prefixed to the activity text, which is shown as a single bullet line.
         */
        private const val DOT_CHAR = "• "

        @JvmStatic
        fun display(fragmentManager: FragmentManager?, contestID: Int): PromoDetailsDialog {
            val detailFragment = PromoDetailsDialog()
            val bundle = Bundle()
            bundle.putInt(CONTEST_ID, contestID)
            detailFragment.arguments = bundle
            // A null manager still yields a configured fragment with its arguments, but nothing is
            // shown.
            fragmentManager?.run {
                detailFragment.show(this, TAG)
            }
            return detailFragment
        }
    }
}
