package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.text.Spannable;

import com.yy.mobile.ui.banner.BannerConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows its icon over each channel ticket: a word of the text that is a channel jump link.
 */
public class ChannelAirFilter extends DanmuAirTicketFilter {
    private static final Pattern WORD = Pattern.compile("\\S+");
    private final int iconRes;

    public ChannelAirFilter(int iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxSize) {
        Matcher matcher = WORD.matcher(spannable);
        // A word is tested whole with matches(), so the icon goes on only when the entire word
        // fits the jump regex, not when part of it does.
        while (matcher.find()) {
            if (matcher.group().matches(BannerConstants.JUMP_COMMAND_REGEX)) {
                setImageSpan(context, spannable, matcher.start(), matcher.end(), iconRes, maxSize);
            }
        }
    }
}
