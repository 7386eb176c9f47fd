/*
 * Lets each flavour, through Spdt, rewrite a VideoSizeInfo's parent size in place before
 * VideoViewController's parsers read it.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.video

import android.content.Context
import com.unionyy.mobile.spdt.annotation.SpdtExpect
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo

@SpdtExpect
interface AudienceVideoViewSize {
    fun updateVideoInfoSize(info: VideoSizeInfo, context: Context)
}
