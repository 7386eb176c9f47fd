package com.yy.mobile.ui.meidabasicvideoview.compat.video

import android.view.ViewGroup

/**
 * The video while the user is on the mic, laid out for the room's orientation from the start.
 */
class AnchorModeVideoViewController(videoParent: ViewGroup?, orientation: Int, parsers: List<VideoLayoutParser>) :
        VideoViewController(videoParent, orientation, parsers)
