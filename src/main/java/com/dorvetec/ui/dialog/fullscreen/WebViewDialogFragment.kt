/*
 * Loads the URL given to display into a WebView inside a dialog without a title. display stores
 * the URL in the arguments bundle. onViewCreated reads the URL back after the layout is inflated,
 * enables JavaScript and keeps navigation inside the view.
 */
package com.dorvetec.ui.dialog.fullscreen

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.dorvetec.R

/**
 * Shows a web page (a contest's terms and conditions) full screen, with a Close button. Links on
 * the page open in the same view.
 */
class WebViewDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the style and no-title flag take effect.
        setStyle(STYLE_NO_TITLE, R.style.dialog_trans)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_web_view, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btClose)!!.setOnClickListener { dismiss() }
        val webView = view.findViewById<WebView>(R.id.webView)!!
        webView.settings.javaScriptEnabled = true
        // Without a client set here, tapped links would be handed to another app instead of
        // loading in this view.
        webView.webViewClient = WebViewClient()
        // Arguments are kept when the fragment is re-created, so a rebuilt dialog loads the same
        // address again.
        webView.loadUrl(arguments?.getString(URL) ?: "")
    }

    companion object {
        const val TAG = "WebViewDialogFragment"
        /**
         * Private key, so only display can put the address into the arguments.
         */
        private const val URL = "WebViewDialogFragment.URL"

        fun display(fragmentManager: FragmentManager, url: String): WebViewDialogFragment {
            val fragment = WebViewDialogFragment()
            val bundle = Bundle()
            bundle.putString(URL, url)
            fragment.arguments = bundle
            fragment.show(fragmentManager, TAG)
            return fragment
        }
    }
}
