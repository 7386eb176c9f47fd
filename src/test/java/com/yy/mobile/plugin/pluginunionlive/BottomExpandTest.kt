/*
 * Exercises the bottom-expand functions adapter and its animation listener under Robolectric. Each
 * test gets a fresh two-entry adapter and one view holder, which it binds, clicks and rebinds. The
 * adapter shows a red dot only for the "noble" tag. The last test instead plays a short alpha
 * animation on an activity's content view and reads the single frame-rate line that the listener
 * logs.
 */
package com.yy.mobile.plugin.pluginunionlive

import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import com.yy.mobile.ui.basicfunction.ActionInfo
import com.yy.mobile.ui.bottomexpand.BottomExpandFunctionsAdapter
import com.yy.mobile.ui.bottomexpand.BottomExpandFunctionsComponentAnimationListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BottomExpandTest {
    private val clicks = mutableListOf<String>()
    /**
     * Title and tag are the same word for each entry, and every listener appends its argument to
     * clicks, so the click test sees "share" for position 0.
     */
    private val entries = listOf("share", "noble").map { ActionInfo(it, R.drawable.icon_noble, it, ActionInfo.OnActionClickListener { clicks.add(it) }) }
    /**
     * Only tags in this set get a red dot; here that is the second entry, at position 1.
     */
    private val adapter = BottomExpandFunctionsAdapter(entries, setOf("noble"))
    private val parent = FrameLayout(newActivity())
    /**
     * The holder is created once per test instance and reused across binds, the way a recycled
     * holder is. The rebind test depends on this.
     */
    private val holder = adapter.onCreateViewHolder(parent, 0)

    @Test
    fun bindingPutsTitleIconAndClickIntoTheItem() {
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        assertEquals("share", holder.title!!.text)
        assertEquals(R.drawable.icon_noble, shadowOf(holder.icon!!.drawable).createdFromResId)
        assertEquals(listOf("share"), clicks)
        assertEquals(2, adapter.itemCount)
    }

    @Test
    fun redDotOnlyForAskedTagsAndClearedOnRebind() {
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.moreRed!!.visibility)
        // Rebinding the same holder to an entry whose tag is not in the set must hide the dot left
        // by the previous bind. The adapter uses INVISIBLE for this, not GONE.
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.INVISIBLE, holder.moreRed!!.visibility)
    }

    @Test
    fun frameRateLoggedBetweenStartAndEnd() {
        val activity = newActivity()
        val room = FrameLayout(activity).also { activity.setContentView(it) }
        val animation = AlphaAnimation(0f, 1f).apply { duration = 160 }
        animation.setAnimationListener(BottomExpandFunctionsComponentAnimationListener(room))
        room.startAnimation(animation)
        // Twenty 16 ms steps advance 320 ms, twice the 160 ms duration, so the animation reaches
        // its end and the listener logs.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        val log = ShadowLog.getLogsForTag("FpsStatUtil").single().msg
        // single() demands exactly one line under that tag. The pattern wants at least one frame
        // and a time from 100 to 199 ms.
        assertTrue(log, Regex("lsm on FrameLayout: [1-9]\\d* frames in 1\\d\\d ms, fps \\d+").matches(log))
    }
}
