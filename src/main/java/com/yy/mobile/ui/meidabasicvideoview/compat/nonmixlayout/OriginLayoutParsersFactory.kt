package com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout

import android.view.Gravity
import android.widget.FrameLayout
import com.yy.mobile.ui.meidabasicvideoview.compat.video.VideoLayoutParser

/**
 * The old template's own (unmixed) video: the whole parent, centred, in either orientation.
 */
object OriginLayoutParsersFactory {
    /**
     * This one parser never returns null, so every orientation gets the parent's full size.
     */
    @JvmStatic
    fun getOldTemplateLayoutParsers() = listOf(VideoLayoutParser { info, _ ->
        FrameLayout.LayoutParams(info.parentWidth, info.parentHeight, Gravity.CENTER)
    })
}
