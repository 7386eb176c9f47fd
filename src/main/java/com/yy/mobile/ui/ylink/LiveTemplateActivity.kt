/*
 * Builds the room on a bare FrameLayout and creates an AudienceVideoViewFragment, which
 * initVideoFragment sets up from the launch intent inside that frame. Each lifecycle step is then
 * passed on to the fragment.
 */
package com.yy.mobile.ui.ylink

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import com.yy.mobile.ui.meidabasicvideoview.compat.component.AudienceVideoViewFragment

/**
 * The live room: the audience video at the back of its frame, with the room's lifecycle.
 */
class LiveTemplateActivity : FragmentActivity() {
    var audienceVideoViewFragment: AudienceVideoViewFragment? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frame = FrameLayout(this)
        setContentView(frame)
        audienceVideoViewFragment = AudienceVideoViewFragment(this).apply { initVideoFragment(intent, frame) }
    }

    override fun onResume() {
        super.onResume()
        // Resume reaches the fragment after the activity's own, while pause, stop and destroy
        // reach it before, so the fragment starts after the activity and ends before it.
        audienceVideoViewFragment?.onResume()
    }

    override fun onPause() {
        audienceVideoViewFragment?.onPause()
        super.onPause()
    }

    override fun onStop() {
        audienceVideoViewFragment?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        audienceVideoViewFragment?.onDestroy()
        super.onDestroy()
    }
}
