package com.dorvetec.injections.utils.helper

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Makes every occurrence of each link text in the view's current text a tappable link in
 * linkColor that runs its listener. Spans already on the text are kept.
 */
fun TextView.makeLinks(linkColor: Int, vararg links: Pair<String, View.OnClickListener>) {
    val spannable = SpannableString(this.text)
    for (link in links) {
        if (link.first.isEmpty()) continue
        var start = spannable.indexOf(link.first)
        while (start >= 0) {
            val end = start + link.first.length
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    link.second.onClick(view)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = linkColor
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = spannable.indexOf(link.first, end)
        }
    }
    this.movementMethod = LinkMovementMethod.getInstance()
    this.setText(spannable, TextView.BufferType.SPANNABLE)
}
