package com.dorvetec.ui.fragment.resources

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.dorvetec.R

/**
 * Hands a resource message to the app that sends it: the e-mail or SMS app, a social app, or
 * the system's share sheet. Each call returns false when no app can take it.
 */
object SocialShareHelper {

    const val FACEBOOK = "com.facebook.katana"
    const val MESSENGER = "com.facebook.orca"
    const val INSTAGRAM = "com.instagram.android"

    private const val FACEBOOK_SHARER = "https://www.facebook.com/sharer/sharer.php?u="
    private const val LINKEDIN_SHARER = "https://www.linkedin.com/sharing/share-offsite/?url="

    /** An e-mail to address (the app asks for one when it is empty). */
    fun sendEmail(fragment: Fragment, address: String?, subject: String, body: String): Boolean {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        if (!address.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        return start(fragment, Intent.createChooser(intent, fragment.getString(R.string.send_with)))
    }

    /** A text message to number (the app asks for one when it is empty). */
    fun sendSms(fragment: Fragment, number: String?, body: String): Boolean {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number ?: "")))
        intent.putExtra("sms_body", body)
        return start(fragment, intent)
    }

    /** The system's share sheet with text. */
    fun shareText(fragment: Fragment, text: String, subject: String): Boolean {
        return start(fragment, Intent.createChooser(textIntent(text, subject), fragment.getString(R.string.send_with)))
    }

    /** Shares text straight to the app packageName; false when it is not installed. */
    fun shareToApp(fragment: Fragment, packageName: String, text: String): Boolean {
        val intent = textIntent(text, "").setPackage(packageName)
        val packageManager = fragment.activity?.packageManager ?: return false
        if (intent.resolveActivity(packageManager) == null) return false
        return start(fragment, intent)
    }

    /** The Facebook app when installed, else Facebook's share page in the browser. */
    fun shareOnFacebook(fragment: Fragment, link: String): Boolean {
        return shareToApp(fragment, FACEBOOK, link) || openLink(fragment, FACEBOOK_SHARER + Uri.encode(link))
    }

    /** LinkedIn's share page (the app opens it when installed). */
    fun shareOnLinkedIn(fragment: Fragment, link: String): Boolean {
        return openLink(fragment, LINKEDIN_SHARER + Uri.encode(link))
    }

    fun openLink(fragment: Fragment, url: String): Boolean {
        if (url.isEmpty()) return false
        return start(fragment, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun textIntent(text: String, subject: String): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (subject.isNotEmpty()) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        return intent
    }

    private fun start(fragment: Fragment, intent: Intent): Boolean {
        if (!fragment.isAdded) return false
        return try {
            fragment.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
