/*
 * Holds one process-wide list of danmu lines. appendDanmu joins a flower message into "nick:
 * text", marks it with the channel ticket, emoticon and noble emotion features, and adds the
 * result to that list. getDanmuLines hands out the list itself.
 */
package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.text.Spannable;

import com.yy.mobile.richtext.RichTextManager;
import com.yymobile.core.flower.FlowerChinneMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the room's danmu lines, each marked through DanmuTextManager.
 */
public class LiveDanMuUtil {
    /**
     * There is one shared instance, and its list is returned rather than copied, so callers see
     * every later append.
     */
    private static final LiveDanMuUtil INSTANCE = new LiveDanMuUtil();
    private static final List<RichTextManager.Feature> FEATURES = Arrays.asList(RichTextManager.Feature.CHANNELAIRTICKET,
            RichTextManager.Feature.EMOTICON, RichTextManager.Feature.NOBLEGIFEMOTION);
    private final List<Spannable> danmuLines = new ArrayList<>();

    public static LiveDanMuUtil getInstance() {
        return INSTANCE;
    }

    public List<Spannable> getDanmuLines() {
        return danmuLines;
    }

    public void appendDanmu(FlowerChinneMessage msg, Context context) {
        DanmuTextManager.init();
        // Example: nickName "a" and text "hi" become "a: hi". Each call adds exactly one line, and
        // a repeated message is added again.
        danmuLines.add(DanmuTextManager.getSpannableString(context, msg.nickName + ": " + msg.text, FEATURES));
    }
}
