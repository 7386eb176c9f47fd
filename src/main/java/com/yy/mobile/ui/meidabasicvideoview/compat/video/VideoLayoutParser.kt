package com.yy.mobile.ui.meidabasicvideoview.compat.video

import android.widget.FrameLayout
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo

/**
 * Lays the video out in its parent, or gives null when the orientation is not its own.
 */
fun interface VideoLayoutParser {
    /**
     * Controllers use the first non-null result, so the order of the list sets priority.
     */
    fun parse(info: VideoSizeInfo, orientation: Int): FrameLayout.LayoutParams?
}
