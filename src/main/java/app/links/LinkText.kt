package app.links

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

/**
 * Makes the links in this text tappable and hands each tapped link to [handler] instead of the
 * system browser. The links are the URL spans the text already carries; with [handleUrls] the web
 * addresses and phone numbers written out in plain text are links too. With [isLast] only the last
 * link in the text is made tappable.
 */
fun TextView.setUpLinks(handler: ActionHandler, handleUrls: Boolean = false, isLast: Boolean = false) {
    val spannable = SpannableString(text ?: "")
    if (handleUrls) {
        Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.PHONE_NUMBERS)
    }
    val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        .sortedBy { spannable.getSpanStart(it) }
    val linked = if (isLast) urlSpans.takeLast(1) else urlSpans
    for (span in urlSpans) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        spannable.removeSpan(span)
        if (span in linked) {
            val url = span.url
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    handler.openLink(url)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}
