package com.yy.mobile.ui.meidabasicvideoview.compat.video

import android.content.res.Configuration
import android.view.ViewGroup

/**
 * The audience's video, in portrait until the room turns.
 */
class AudienceVideoViewController(videoParent: ViewGroup?, parsers: List<VideoLayoutParser>) :
        VideoViewController(videoParent, Configuration.ORIENTATION_PORTRAIT, parsers)
