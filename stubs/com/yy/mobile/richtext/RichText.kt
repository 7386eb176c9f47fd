// Stand-in for the host's rich-text filters: their base, the emoticon filter and the feature keys.
package com.yy.mobile.richtext

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.Spanned
import android.text.style.ImageSpan
import com.yy.mobile.plugin.pluginunionlive.R
import java.util.regex.Pattern

abstract class BaseRichTextFilter {
    /** Marks the spannable in place; no image is wider or higher than maxSize px. */
    abstract fun parseSpannable(context: Context, spannable: Spannable, maxSize: Int)

    open fun parseSpannable(context: Context, spannable: Spannable, maxSize: Int, data: Any?) =
        parseSpannable(context, spannable, maxSize)

    protected fun setImageSpan(context: Context, spannable: Spannable, start: Int, end: Int, drawableRes: Int, maxSize: Int) {
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!
        drawable.setBounds(0, 0, minOf(drawable.intrinsicWidth, maxSize), minOf(drawable.intrinsicHeight, maxSize))
        spannable.setSpan(ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/** Emoticon codes such as "/{wx". */
object EmoticonFilter : BaseRichTextFilter() {
    private val CODE = Pattern.compile("/\\{[a-z]{2}")

    @JvmStatic fun getInstance() = this

    override fun parseSpannable(context: Context, spannable: Spannable, maxSize: Int) {
        val matcher = CODE.matcher(spannable)
        while (matcher.find()) {
            setImageSpan(context, spannable, matcher.start(), matcher.end(), R.drawable.icon_emoticon, maxSize)
        }
    }
}

object RichTextManager {
    enum class Feature { CHANNELAIRTICKET, EMOTICON, NOBLEGIFEMOTION, NOBLEEMOTION }
}
