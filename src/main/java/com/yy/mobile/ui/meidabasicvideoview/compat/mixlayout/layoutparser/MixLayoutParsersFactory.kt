/*
 * Returns the old template's mixed-video parsers in order. The first gives params only in portrait
 * and null otherwise, so VideoViewController's first-non-null search falls to the second, which
 * fills the parent.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser

import android.content.res.Configuration
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.mobile.ui.meidabasicvideoview.compat.video.VideoLayoutParser

/**
 * The old template's mixed video: 4:3 at the top in portrait, the whole parent in landscape.
 */
object MixLayoutParsersFactory {
    @JvmStatic
    fun getOldTemplateParsers() = listOf(
            VideoLayoutParser { info, orientation ->
                if (orientation == Configuration.ORIENTATION_PORTRAIT)
                    // Height is three quarters of the width, pinned to the top. A 720 px parent
                    // gives 720 × 540. Integer division rounds down, so 1081 gives 810.
                    FrameLayout.LayoutParams(info.parentWidth, info.parentWidth * 3 / 4, Gravity.TOP) else null
            },
            VideoLayoutParser { _, _ ->
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })
}
