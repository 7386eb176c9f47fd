package com.yy.mobile.ui.meidabasicvideoview.compat.video

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.unionyy.mobile.spdt.Spdt
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo

/**
 * Keeps one video view in the parent, laid out by the first of its parsers that fits the
 * orientation, on the size that this flavour's AudienceVideoViewSize gives.
 */
abstract class VideoViewController(
        private val videoParent: ViewGroup?,
        private var orientation: Int,
        private val parsers: List<VideoLayoutParser>
) : IVideoViewController {
    /**
     * This is null when there is no parent, and every method then does nothing.
     */
    var videoView: View? = videoParent?.let { SurfaceView(it.context) }
        private set
    private var videoEnable = true
    private var stopped = false

    init {
        // This uses the parent's current size. Before layout that may be zero, unless
        // AudienceVideoViewSize replaces it.
        videoView?.let { videoParent!!.addView(it, layoutParams()) }
    }

    private fun layoutParams(): ViewGroup.LayoutParams? {
        val parent = videoParent!!
        val info = VideoSizeInfo(parent.width, parent.height)
        Spdt.of(AudienceVideoViewSize::class.java).updateVideoInfoSize(info, parent.context)
        // The first parser that gives non-null params wins; the result is null if none fits.
        return parsers.firstNotNullOfOrNull { it.parse(info, orientation) }
    }

    private fun updateVisibility() {
        // The video shows only when it is enabled and not stopped. Either one alone hides it, so
        // onResume does not bring back video that setVideoEnable(false) hid.
        videoView?.visibility = if (videoEnable && !stopped) View.VISIBLE else View.GONE
    }

    override fun removeVideoView() {
        videoParent?.removeView(videoView)
    }

    /** Disabled, the room is in audio mode and the video view is hidden. */
    override fun setVideoEnable(enable: Boolean) {
        videoEnable = enable
        updateVisibility()
    }

    override fun onStop() {
        stopped = true
        updateVisibility()
    }

    override fun onResume() {
        stopped = false
        updateVisibility()
    }

    override fun release() {
        removeVideoView()
        videoView = null
    }

    override fun switchOrientation(orientation: Int) {
        this.orientation = orientation
        videoView?.layoutParams = layoutParams()
    }
}
