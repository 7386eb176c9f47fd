/*
 * Robolectric checks of the room's audience video fragment, driven through the bus events it
 * listens to. They cover the launch layout, the single switch to anchor mode on an open mic,
 * recreation on a channel slide, audio-mode hiding, the display-size rule, release on destroy and
 * the room's second-video route. tearDown restores the shared open-mic and video-enable flags so
 * one test's changes don't reach the next.
 */
package com.yy.mobile.plugin.pluginunionlive

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.util.DisplayMetrics
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.duowan.mobile.entlive.events.IChannelLinkClient_onPowerUserOpenMic_EventArgs
import com.duowan.mobile.entlive.events.SlideChannelEvent
import com.yy.mobile.RxBus
import com.yy.mobile.android.arouter.launcher.ARouter
import com.yy.mobile.plugin.main.events.IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.AudienceVideoEnableManager
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.ui.meidabasicvideoview.compat.component.AudienceVideoViewFragment
import com.yy.mobile.ui.meidabasicvideoview.compat.video.DefaultAudienceVideoViewSize
import com.yy.mobile.ui.programinfo.ISecondVideoInfoFactory
import com.yy.mobile.ui.programinfo.ISecondVideoUserInfoController
import com.yy.mobile.ui.ylink.LiveTemplateActivity
import com.yymobile.core.ICoreManagerBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Launches the room as the host does, with the snapshot url in the intent's extra when one is given. */
fun launchRoom(snapshot: String? = null) = Robolectric.buildActivity(LiveTemplateActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), LiveTemplateActivity::class.java).apply {
            // The snapshot url goes in as a HashMap under these keys, the form the loading tests
            // rely on.
            if (snapshot != null) putExtra("channel_mobile_extend_info", hashMapOf("channel_screenshot_url" to snapshot))
        }).setup()

@RunWith(RobolectricTestRunner::class)
class AudienceVideoViewFragmentTest {
    private val bus = RxBus.getDefault()
    // JUnit builds a new test instance for each method, so every test gets its own freshly
    // launched room.
    private val room = launchRoom()
    private val fragment = room.get().audienceVideoViewFragment!!
    private val videos = fragment.findViewById<ViewGroup>(R.id.fl_audience_video_container)

    @After
    fun tearDown() {
        // Both flags live in shared singletons that outlive a test, so tests that change them rely
        // on this reset.
        ICoreManagerBase.getChannelLinkCore().openMic = false
        AudienceVideoEnableManager.getInstance().isVideoEnable = true
    }

    @Test
    fun launchPutsAudienceVideoInTheRoom() {
        // The fragment is its parent's first child, so the video sits behind the rest of the room.
        // It is also kept in a static field and uses the room's own second-video route.
        assertSame(fragment, (fragment.parent as ViewGroup).getChildAt(0))
        assertSame(fragment, AudienceVideoViewFragment.audienceVideoViewFragment)
        assertEquals("/MeipaiSecondVideo/UserInfo/Meipai", fragment.secondVideoControllerSchema)
        assertTrue(videos.getChildAt(0) is SurfaceView)
        assertEquals(240, videos.getChildAt(0).layoutParams.height)
    }

    @Test
    fun openMicSwapsToAnchorModeOnce() {
        val audienceView = videos.getChildAt(0)
        bus.post(IChannelLinkClient_onPowerUserOpenMic_EventArgs())
        val anchorView = videos.getChildAt(0)
        // A second open-mic event must not swap again: the anchor view stays and the container
        // keeps one child.
        bus.post(IChannelLinkClient_onPowerUserOpenMic_EventArgs())
        assertNotSame(audienceView, anchorView)
        assertSame(anchorView, videos.getChildAt(0))
        assertEquals(1, videos.childCount)
    }

    @Test
    fun slideRecreatesOnlyOnChangedMicState() {
        val audienceView = videos.getChildAt(0)
        // A slide with the mic state unchanged keeps the same view. Once openMic is true, a slide
        // replaces it, still leaving one child.
        bus.post(SlideChannelEvent(null))
        assertSame(audienceView, videos.getChildAt(0))
        ICoreManagerBase.getChannelLinkCore().openMic = true
        bus.post(SlideChannelEvent(null))
        assertNotSame(audienceView, videos.getChildAt(0))
        assertEquals(1, videos.childCount)
    }

    @Test
    fun stopSwitchHidesAndShowsVideo() {
        // The event's flag acts as the video state: false hides the video view and true shows it
        // again.
        bus.post(IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs(false))
        assertEquals(View.GONE, videos.getChildAt(0).visibility)
        bus.post(IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs(true))
        assertEquals(View.VISIBLE, videos.getChildAt(0).visibility)
    }

    @Test
    fun videoOffAtCreationStartsInAudioMode() {
        // The flag is set before launchRoom because the fragment reads it when created, and
        // tearDown turns it back on.
        AudienceVideoEnableManager.getInstance().isVideoEnable = false
        val audio = launchRoom().get().audienceVideoViewFragment!!
        assertEquals(View.GONE, audio.findViewById<ViewGroup>(R.id.fl_audience_video_container).getChildAt(0).visibility)
    }

    @Test
    fun videoSizeFromDisplayOnlyForActivity() {
        // A plain application Context leaves the given size unchanged. An activity replaces it
        // with the display's real metrics, which include the system bars.
        val info = VideoSizeInfo(1, 2)
        DefaultAudienceVideoViewSize().updateVideoInfoSize(info, RuntimeEnvironment.getApplication())
        assertEquals(listOf(1, 2), listOf(info.parentWidth, info.parentHeight))
        val real = DisplayMetrics().also { room.get().windowManager.defaultDisplay.getRealMetrics(it) }
        DefaultAudienceVideoViewSize().updateVideoInfoSize(info, room.get())
        assertEquals(listOf(real.widthPixels, real.heightPixels), listOf(info.parentWidth, info.parentHeight))
    }

    @Test
    fun destroyReleasesEveryController() {
        // Destroy first goes through pause and stop, as on a device. Afterwards the video
        // container is empty and the loading image is hidden.
        room.pause().stop().destroy()
        assertEquals(0, videos.childCount)
        assertEquals(View.GONE, fragment.findViewById<View>(R.id.audience_loading_image).visibility)
    }

    @Test
    fun roomUsesItsOwnSecondVideoRoute() {
        val events = mutableListOf<String>()
        // A fake factory on the route records when its controller is made and released. The route
        // is removed in finally so later tests see the registry as before.
        ARouter.getInstance().routes["/MeipaiSecondVideo/UserInfo/Meipai"] = object : ISecondVideoInfoFactory {
            override fun createSecondVideoController(fragmentManager: FragmentManager) =
                    object : ISecondVideoUserInfoController { override fun release() { events += "released" } }.also { events += "made" }
        }
        try {
            launchRoom().pause().stop().destroy()
        } finally {
            ARouter.getInstance().routes.remove("/MeipaiSecondVideo/UserInfo/Meipai")
        }
        // Exactly one controller is made and then released, in that order.
        assertEquals(listOf("made", "released"), events)
    }

    @Test
    fun destroyOutsideTheRoomHasNoSecondVideoToRelease() {
        // A fragment built on a plain FragmentActivity instead of the room has no second-video
        // controller, so onDestroy must still complete and leave the container empty.
        val outside = AudienceVideoViewFragment(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        outside.onDestroy()
        assertEquals(0, outside.findViewById<ViewGroup>(R.id.fl_audience_video_container).childCount)
    }
}
