package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.yy.mobile.richtext.BaseRichTextFilter;

/**
 * A filter that leaves the text it gets as it is: filterSpan marks a copy and returns it.
 */
public abstract class DanmuAirTicketFilter extends BaseRichTextFilter {
    public Spannable filterSpan(Context context, Spannable text) {
        // The caller's text is never marked; the spans go on this copy, which is what is returned.
        Spannable copy = new SpannableString(text);
        parseSpannable(context, copy, Integer.MAX_VALUE);
        return copy;
    }
}
