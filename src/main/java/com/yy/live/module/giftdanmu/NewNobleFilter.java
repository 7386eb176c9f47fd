/*
 * Finds every noble code in the text and lays the same noble icon over each, whatever its number.
 * maxSize goes unchanged to setImageSpan, and text without a code is left unmarked.
 */
package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.text.Spannable;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.richtext.BaseRichTextFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the noble emotion image over each noble emotion code, such as "[noble_3]".
 */
public class NewNobleFilter extends BaseRichTextFilter {
    /**
     * Matches "[noble_3]" and "[noble_12]" but not "[noble_]", "[noble_a]" or a code with spaces
     * inside the brackets.
     */
    private static final Pattern CODE = Pattern.compile("\\[noble_\\d+\\]");

    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxSize) {
        Matcher matcher = CODE.matcher(spannable);
        while (matcher.find()) {
            setImageSpan(context, spannable, matcher.start(), matcher.end(), R.drawable.icon_noble, maxSize);
        }
    }
}
