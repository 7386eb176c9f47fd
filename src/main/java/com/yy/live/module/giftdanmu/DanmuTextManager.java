/*
 * Keeps a static map from rich-text feature to filter and runs filters over danmu text to attach
 * spans. init must run before any other method, since the map stays null until then, and flag
 * makes later init calls return early. getSpannableString runs only the requested features, in
 * list order, and returns the resulting Spannable. filterAll runs every registered filter and
 * returns nothing.
 */
package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.richtext.BaseRichTextFilter;
import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.mobile.richtext.RichTextManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DanmuTextManager {
    /**
     * Null until init runs; each feature maps to at most one filter, so a later put for the same
     * feature replaces the earlier one.
     */
    private static Map<RichTextManager.Feature, BaseRichTextFilter> filterMap;
    /**
     * Set only after the map is filled, so repeated init calls keep any filters swapped in or
     * removed afterwards.
     */
    public static boolean flag;

    public static void init() {
        if (flag) {
            return;
        }
        filterMap = new HashMap<>();
        filterMap.put(RichTextManager.Feature.CHANNELAIRTICKET, new ChannelAirFilter(R.drawable.icon_plane20));
        filterMap.put(RichTextManager.Feature.EMOTICON, EmoticonFilter.getInstance());
        filterMap.put(RichTextManager.Feature.NOBLEGIFEMOTION, new NewNobleFilter());
        flag = true;
    }

    /**
     * Always stores under NOBLEEMOTION, whatever the filter is, replacing any earlier filter for
     * that key.
     */
    public static void addFilterFeature(BaseRichTextFilter feature) {
        filterMap.put(RichTextManager.Feature.NOBLEEMOTION, feature);
    }

    public static BaseRichTextFilter getFilterFeature(RichTextManager.Feature feature) {
        return filterMap.get(feature);
    }

    /**
     * Replaces the NewNobleFilter put in by init; removeGifFilterFeature drops the key so that
     * feature is skipped by both render paths.
     */
    public static void addGifFilterFeature(BaseRichTextFilter feature) {
        filterMap.put(RichTextManager.Feature.NOBLEGIFEMOTION, feature);
    }

    public static void removeGifFilterFeature() {
        filterMap.remove(RichTextManager.Feature.NOBLEGIFEMOTION);
    }

    public static Spannable getSpannableString(Context context, CharSequence txt, List<RichTextManager.Feature> features) {
        return getSpannableString(context, txt, features, Integer.MAX_VALUE);
    }
    
    public static Spannable getSpannableString(Context context, CharSequence txt, List<RichTextManager.Feature> features, int size) {
        Spannable spanText;
        // Spannable input is used in place, so filters write spans onto the caller's object; any
        // other text is wrapped in a new SpannableString.
        if (txt instanceof Spannable) {
            spanText = (Spannable) txt;
        } else {
            spanText = new SpannableString(txt);
        }
        for (RichTextManager.Feature feature : features) {
            BaseRichTextFilter filter = filterMap.get(feature);
            // This filter hands back a Spannable that replaces spanText for every later feature in
            // the list, while other filters add spans in place.
            if (filter instanceof DanmuAirTicketFilter) {
                spanText = ((DanmuAirTicketFilter) filter).filterSpan(context, spanText);
                continue;
            }
            if (filter != null) {
                // A size of zero or below means no limit: size 0 becomes Integer.MAX_VALUE, while
                // size 40 is passed through unchanged.
                filter.parseSpannable(context, spanText, size > 0 ? size : Integer.MAX_VALUE);
            }
        }
        return spanText;
    }

    public static void filterAll(Context context, CharSequence text, int width) {
        filterAll(context, text, width, null);
    }

    public static void filterAll(Context context, CharSequence text, int width, Object data) {
        Spannable spanText;
        if (text instanceof Spannable) {
            spanText = (Spannable) text;
        } else {
            spanText = new SpannableString(text);
        }
        // HashMap iteration order is unspecified, so the filters run in no fixed order here.
        for (Map.Entry<RichTextManager.Feature, BaseRichTextFilter> entry : filterMap.entrySet()) {
            BaseRichTextFilter filter = entry.getValue();
            // A null data picks the three-argument overload; otherwise data is passed on to every
            // filter.
            if (data == null) {
                filter.parseSpannable(context, spanText, width > 0 ? width : Integer.MAX_VALUE);
            } else {
                filter.parseSpannable(context, spanText, width > 0 ? width : Integer.MAX_VALUE, data);
            }
        }
    }
}
