/*
 * Shows a non-cancelable dialog that loads a billing web page in a WebView and passes it a
 * temporary token taken from the fragment arguments. display() stores the token and shows the
 * dialog, and onCreate reads the token back. onViewCreated injects dependencies, chooses between a
 * logout button and a close button from account state, then calls initView to clear cookies and
 * load the page. The WebView client reports page start and finish through WebViewCallbacks, which
 * shows and hides one shared PleaseWaitDialog, and it hands links outside the billing host to an
 * ACTION_VIEW intent. A listener taken on attach receives the logout click and is cleared on
 * detach.
 */
package com.dorvetec.ui.dialog.popup

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.account.iAccount.IAccountController
import com.dorvetec.injections.utils.helper.FontHelper
import com.dorvetec.injections.utils.helper.ResourcesHelper

import javax.inject.Inject

class BillingSystemDialogFragment : DialogFragment() {
    /**
     * This interface lets the nested client, which is not an inner class and holds no fragment
     * reference, call back into the fragment; initWebView supplies an anonymous implementation.
     */
    private interface WebViewCallbacks {
        fun showLoading()
        fun hideLoading()
        fun onExternalLinkClick(uri: Uri)
    }

    private class CustomWebViewClient(val webViewCallback: WebViewCallbacks) : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The wait popup appears on every page start and goes away on every finish, so a chain
            // of redirects can show and hide it several times.
            webViewCallback.showLoading()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            webViewCallback.hideLoading()
        }

        /**
         * Both parts are compared ignoring case, so an upper-case scheme and host still match,
         * while an http link or any other host fails. A null scheme or host compares as not equal
         * and gives false.
         */
        private fun isBillingUrl(uri: Uri): Boolean =
            uri.scheme.equals("https", ignoreCase = true) &&
                uri.host.equals("my.billing.example", ignoreCase = true)

        /**
         * Only https pages on my.billing.example load inside the WebView (false). Any other link
         * is blocked here and handed to an external viewer. A null request loads nothing. Any
         * exception from opening the external link is swallowed, so a link nothing can handle is
         * silently dropped.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.apply {
                if (isBillingUrl(this)) {
                    return false
                } else {
                    try {
                        webViewCallback.onExternalLinkClick(this)
                    } catch (e: Exception) {
                    }
                }
            }
            return true
        }

        /**
         * This is the legacy overload with the same rule.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.apply {
                if (isBillingUrl(Uri.parse(this))) {
                    return false
                }
                try {
                    webViewCallback.onExternalLinkClick(Uri.parse(this))
                } catch (e: Exception) {
                }
            }
            return true
        }
    }

    companion object {
        const val TAG = "BillingSystemDialog"
        const val TOKEN = "token"

        /**
         * The token travels in the arguments Bundle, which the FragmentManager restores when it
         * recreates the fragment. The instance is returned so the caller can set
         * billingSystemDialogListener.
         */
        fun display(
            fragmentManager: FragmentManager,
            tempToken: String,
        ): BillingSystemDialogFragment {
            val billingSystemDialogFragment = BillingSystemDialogFragment()

            val args = Bundle()
            args.putString(TOKEN, tempToken)
            billingSystemDialogFragment.arguments = args

            billingSystemDialogFragment.show(fragmentManager, TAG)

            return billingSystemDialogFragment
        }
    }

    @Inject
    lateinit var fontHelper: FontHelper

    @Inject
    lateinit var resHelper: ResourcesHelper

    @Inject
    lateinit var accountController: IAccountController

    /**
     * onAttach replaces a value set here by a caller only when the activity or parent fragment
     * implements the interface.
     */
    var billingSystemDialogListener: BillingSystemDialogListener? = null
    /**
     * This is created lazily by the first showPleaseWaitBlockAll call and reused after that.
     */
    private var pleaseWaitDialog: PleaseWaitDialog? = null
    var token = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_trans)
        // With this false, back presses and outside touches do not close the dialog, so only the
        // buttons or an empty token dismiss it.
        isCancelable = false

        // Missing arguments and a missing key both give an empty token.
        token = this.arguments?.getString(TOKEN, "") ?: ""
        if (token.isEmpty()) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // From API 28, processes other than the main one (whose name differs from the package
        // name) get their own WebView data directory suffix. The main process keeps the default.
        // The suffix must be set before the layout creates the WebView.
        if (Build.VERSION.SDK_INT >= 28) {
            // getProcessName returns null when there is no context or no running process matches
            // this pid; in that case no suffix is set.
            getProcessName()?.apply {
                if (context?.packageName != this) {
                    WebView.setDataDirectorySuffix(this)
                }
            }
        }

        return inflater.inflate(R.layout.fragment_billing_system_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection happens here rather than in onCreate, so the lateinit helpers must not be read
        // before this line.
        RFApplication.component().inject(this)

        view.findViewById<AppCompatButton>(R.id.btClose).apply {
            fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", this, view.findViewById<AppCompatButton>(R.id.btLogout))
        }

        // Logout replaces close only when all three account checks pass. Because the dialog is not
        // cancelable, a locked-out standard user can leave only by logging out.
        if (accountController.isBillingSystemEnabled() && accountController.isLockoutToBilling() && accountController.isStandardUser()) {
            view.findViewById<AppCompatButton>(R.id.btLogout).visibility = View.VISIBLE
            view.findViewById<AppCompatButton>(R.id.btClose).visibility = View.GONE
        } else {
            view.findViewById<AppCompatButton>(R.id.btLogout).visibility = View.GONE
            view.findViewById<AppCompatButton>(R.id.btClose).visibility = View.VISIBLE
        }


        view.findViewById<AppCompatButton>(R.id.btClose).setOnClickListener {
            dismiss()
        }
        (view.findViewById<AppCompatButton>(R.id.btClose).background as GradientDrawable).setColor(resHelper.getColor(R.color.primary_green))
        view.findViewById<AppCompatButton>(R.id.btClose).setTextColor(resHelper.getColor(R.color.primary_offset))

        view.findViewById<AppCompatButton>(R.id.btLogout).setOnClickListener {
            // The listener is told before the dialog dismisses. With no listener, the button only
            // closes the dialog.
            billingSystemDialogListener?.onBillingLogoutClick()
            dismiss()
        }
        (view.findViewById<AppCompatButton>(R.id.btLogout).background as GradientDrawable).setColor(resHelper.getColor(R.color.primary_green))
        view.findViewById<AppCompatButton>(R.id.btLogout).setTextColor(resHelper.getColor(R.color.primary_offset))

        initView()
    }

    @Suppress("deprecation")
    private fun getProcessName(): String? {
        this.context?.apply {
            val manager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The process name is found by matching this process's pid against the app's running
            // processes.
            for (processInfo in manager.runningAppProcesses) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName
                }
            }
        }
        return null
    }

    fun initView() {
        // The popup covers the screen before the first load; onPageStarted shows it again, which
        // hides and re-shows it.
        showPleaseWaitBlockAll()

        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        initWebView()
    }

    private fun initWebView() {
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        // Initial scale 1, together with overview mode and a wide viewport, zooms the page out to
        // fit its width on screen.
        requireView().findViewById<WebView>(R.id.webView).setInitialScale(1)
        requireView().findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.webView).settings.useWideViewPort = true

        CookieManager.getInstance().setAcceptThirdPartyCookies(requireView().findViewById(R.id.webView), true)

        // On API 22 and later, cookies are removed asynchronously with no callback and then
        // flushed. Older versions clear them through CookieSyncManager, so each opening starts
        // without stored cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncMngr = CookieSyncManager.createInstance(context)
            cookieSyncMngr.startSync()

            // Removing all cookies
            val cookieManager: CookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()

            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }

        requireView().findViewById<WebView>(R.id.webView).webViewClient = CustomWebViewClient(object : WebViewCallbacks {
            override fun showLoading() {
                this@BillingSystemDialogFragment.showPleaseWaitBlockAll()
            }

            override fun hideLoading() {
                this@BillingSystemDialogFragment.hidePleaseWaitBlockAll()
            }

            override fun onExternalLinkClick(uri: Uri) {
                // If no app can handle the URI, startActivity throws, and the client catches and
                // drops that exception.
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        })

        // The logged URL leaves out the authToken parameter.
        Log.i(TAG, "initView: https://my.billing.example/account/user-billing/new-info?webView=1")

        // The token read in onCreate is added as the authToken query parameter.
        requireView().findViewById<WebView>(R.id.webView).loadUrl("https://my.billing.example/account/user-billing/new-info?webView=1&authToken=${token}")
    }

    fun initProgressDialog() {
        pleaseWaitDialog = PleaseWaitDialog.newBuilder(context).build()
    }

    /**
     * The text is cleared and a popup that is already showing is hidden before it is shown again
     * centered. It is only shown when view is non-null.
     */
    fun showPleaseWaitBlockAll() {
        if (pleaseWaitDialog == null) {
            initProgressDialog()
        }

        pleaseWaitDialog?.apply {
            updateText("")
            if (this.isShowing()) {
                hidePleaseWaitBlockAll()
            }
            if (view != null) {
                this.showAtLocation(view, Gravity.CENTER, 0, 0)
            }
        }
    }

    /**
     * This does nothing when the popup was never created or is already hidden.
     */
    fun hidePleaseWaitBlockAll() {
        pleaseWaitDialog?.apply {
            if (this.isShowing()) {
                this.dismiss()
            }
        }
    }

    /*---------------------------
	  LifeCycle
  	---------------------------*/
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is BillingSystemDialogListener) {
            billingSystemDialogListener = context
        }

        // The parent fragment is checked after the context, so it wins when both implement the
        // listener.
        if (parentFragment is BillingSystemDialogListener) {
            billingSystemDialogListener = parentFragment as BillingSystemDialogListener
        }
    }

    override fun onDetach() {
        // Clearing this means the dialog keeps no reference to its host after detach.
        billingSystemDialogListener = null
        super.onDetach()
    }

    /**
     * This is implemented by the host activity or parent fragment, or assigned directly by the
     * caller of display.
     */
    interface BillingSystemDialogListener {
        fun onBillingLogoutClick()
    }
}
