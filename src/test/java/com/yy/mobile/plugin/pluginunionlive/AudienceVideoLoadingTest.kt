/*
 * Robolectric checks of the room's loading views. A drawable given to the fragment shows in the
 * loading image. An empty or null snapshot leaves the loading root with a background. A snapshot
 * file reaches the image through Glide. release hides the image. A new loading controller takes
 * over the snapshot and drawable.
 */
package com.yy.mobile.plugin.pluginunionlive

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import com.yy.mobile.ui.meidabasicvideoview.compat.loading.AudienceVideoLoadingController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AudienceVideoLoadingTest {
    /** The width of the shown bitmap: 8 for the snapshot, the placeholder's is larger. */
    private fun ImageView.snapshotWidth() = (drawable as? BitmapDrawable)?.bitmap?.width

    /**
     * Inflates a fresh, detached copy of the fragment's layout, so a controller can be built on
     * views the room does not own.
     */
    private fun newLoadingViews() = View.inflate(RuntimeEnvironment.getApplication(), R.layout.fragment_audience_videoview, null)

    @Test
    fun givenDrawableShowsInLoadingImage() {
        val fragment = launchRoom().get().audienceVideoViewFragment!!
        val drawable = ColorDrawable(Color.BLUE)
        fragment.setLoadingDrawable(drawable)
        assertSame(drawable, fragment.findViewById<ImageView>(R.id.audience_loading_image).drawable)
    }

    @Test
    fun emptyOrNullSnapshotGivesRootBackground() {
        val fragment = launchRoom().get().audienceVideoViewFragment!!
        // Launched without a snapshot extra, the fragment's snapshot is the empty string. A
        // controller built with null on fresh views is checked the same way, and its image keeps
        // no drawable.
        assertEquals("", fragment.loadingSnapshot)
        assertNotNull(fragment.findViewById<View>(R.id.audience_loading_root).background)
        val views = newLoadingViews()
        AudienceVideoLoadingController(views, null)
        assertNotNull(views.findViewById<View>(R.id.audience_loading_root).background)
        assertNull(views.findViewById<ImageView>(R.id.audience_loading_image).drawable)
    }

    @Test
    fun roomSnapshotReachesLoadingImageThroughGlide() {
        val fragment = launchRoom(snapshotFile()).get().audienceVideoViewFragment!!
        val image = fragment.findViewById<ImageView>(R.id.audience_loading_image)
        // Glide loads the file asynchronously, so the test idles until the bitmap appears before
        // asserting.
        idleUntil { image.snapshotWidth() == 8 }
        assertEquals(8, image.snapshotWidth())
    }

    @Test
    fun releaseHidesLoadingImage() {
        val views = newLoadingViews()
        AudienceVideoLoadingController(views, null).release()
        assertEquals(View.GONE, views.findViewById<View>(R.id.audience_loading_image).visibility)
    }

    @Test
    fun setLoadingControllerHandsOverSnapshotAndDrawable() {
        val fragment = launchRoom(snapshotFile()).get().audienceVideoViewFragment!!
        val views = newLoadingViews()
        val replacement = AudienceVideoLoadingController(views, null)
        // The hand-over moves the room's snapshot to the replacement's image and leaves the
        // fragment's own image hidden.
        fragment.setLoadingController(replacement)
        val image = views.findViewById<ImageView>(R.id.audience_loading_image)
        idleUntil { image.snapshotWidth() == 8 }
        assertEquals(8, image.snapshotWidth())
        assertEquals(View.GONE, fragment.findViewById<View>(R.id.audience_loading_image).visibility)
        val drawable = ColorDrawable(Color.RED)
        fragment.setLoadingDrawable(drawable)
        // A controller set after setLoadingDrawable receives that same drawable, as its
        // loadingDrawable shows.
        val next = AudienceVideoLoadingController(newLoadingViews(), null)
        fragment.setLoadingController(next)
        assertSame(drawable, next.loadingDrawable)
    }
}
