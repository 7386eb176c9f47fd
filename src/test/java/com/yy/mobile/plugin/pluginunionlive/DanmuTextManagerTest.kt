/*
 * Checks how DanmuTextManager turns danmu text into spans through the rich-text filters registered
 * for each feature. setUp runs init and registers the noble gif filter again before every test,
 * because the manager's filters are shared and one test removes that filter. Results are read as
 * the text under each image span, in span order.
 */
package com.yy.mobile.plugin.pluginunionlive

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import com.yy.live.module.giftdanmu.DanmuTextManager
import com.yy.live.module.giftdanmu.LiveDanMuUtil
import com.yy.live.module.giftdanmu.NewNobleFilter
import com.yy.mobile.richtext.BaseRichTextFilter
import com.yy.mobile.richtext.RichTextManager.Feature
import com.yymobile.core.flower.FlowerChinneMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DanmuTextManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val ticket = "yymobile://Channel/Live/1/2?from=danmu"

    @Before
    fun setUp() {
        DanmuTextManager.init()
        DanmuTextManager.addGifFilterFeature(NewNobleFilter())
    }

    @Test
    fun marksTicketAndEmoticonThroughRegisteredFilters() {
        // Both features are asked for, and the spans come back in text order: the ticket link
        // first, then the emoticon.
        val text = DanmuTextManager.getSpannableString(context, "go $ticket /{wx", listOf(Feature.CHANNELAIRTICKET, Feature.EMOTICON))
        assertEquals(listOf(ticket, "/{wx"), imageSpans(text))
    }

    @Test
    fun marksSpannableInPlaceButTicketsOnACopy() {
        val input = SpannableString("/{wx $ticket")
        // A Spannable that only needs emoticon marking is changed in place and returned as the
        // same object.
        assertSame(input, DanmuTextManager.getSpannableString(context, input, listOf(Feature.EMOTICON)))
        assertEquals(listOf("/{wx"), imageSpans(input))
        // The ticket feature returns a new object. The input keeps only its earlier emoticon span,
        // while the copy carries that span plus the ticket span.
        val withTicket = DanmuTextManager.getSpannableString(context, input, listOf(Feature.CHANNELAIRTICKET))
        assertNotSame(input, withTicket)
        assertEquals(listOf("/{wx"), imageSpans(input))
        assertEquals(listOf("/{wx", ticket), imageSpans(withTicket))
    }

    @Test
    fun skipsFeatureWithoutFilter() {
        val features = listOf(Feature.NOBLEGIFEMOTION)
        assertEquals(listOf("[noble_1]"), imageSpans(DanmuTextManager.getSpannableString(context, "[noble_1]", features)))
        // Once the gif filter is removed, NOBLEGIFEMOTION has no filter, and the same text comes
        // back with no spans.
        DanmuTextManager.removeGifFilterFeature()
        assertEquals(emptyList<String>(), imageSpans(DanmuTextManager.getSpannableString(context, "[noble_1]", features)))
    }

    @Test
    fun filterAllHandsDataToTheDataOverload() {
        val seen = mutableListOf<Any?>()
        DanmuTextManager.addFilterFeature(object : BaseRichTextFilter() {
            override fun parseSpannable(context: Context, spannable: Spannable, maxSize: Int) { seen.add(maxSize) }
            override fun parseSpannable(context: Context, spannable: Spannable, maxSize: Int, data: Any?) { seen.add(data) }
        })
        // With data, only the four-argument overload runs. Without it, the three-argument overload
        // runs and receives Int.MAX_VALUE, even though 0 was passed.
        DanmuTextManager.filterAll(context, "x", 0, "data")
        DanmuTextManager.filterAll(context, "x", 0)
        assertEquals(listOf("data", Int.MAX_VALUE), seen)
    }

    @Test
    fun appendDanmuKeepsMarkedLine() {
        // danmuLines belongs to a shared instance and keeps growing, so the test reads the last
        // line. That line is the sender name, a colon and the text, with the emoticon still
        // marked.
        LiveDanMuUtil.getInstance().appendDanmu(FlowerChinneMessage("Lily", "hi /{wx"), context)
        val line = LiveDanMuUtil.getInstance().danmuLines.last()
        assertEquals("Lily: hi /{wx", line.toString())
        assertEquals(listOf("/{wx"), imageSpans(line))
    }
}
