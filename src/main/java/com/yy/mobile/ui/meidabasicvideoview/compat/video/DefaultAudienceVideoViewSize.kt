/*
 * Writes the full physical screen size in pixels into a VideoSizeInfo as its parent width and
 * height. Display.getRealMetrics is called through reflection, and any exception falls back to the
 * ResolutionUtils screen size.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.video

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics

import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.log.MLog

@SpdtActual
class DefaultAudienceVideoViewSize : AudienceVideoViewSize {

    override fun updateVideoInfoSize(info: VideoSizeInfo, context: Context) {
        // A context that is not an Activity writes nothing, so info keeps its earlier parent size.
        if (context is Activity) {
            val display = context.windowManager.defaultDisplay
            val dm = DisplayMetrics()
            try {
                val c = Class.forName("android.view.Display")
                val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
                method.invoke(display, dm)
                info.parentHeight = dm.heightPixels
                info.parentWidth = dm.widthPixels
            } catch (e: Exception) {
                MLog.error("AudienceVideoViewSize", e.localizedMessage)
                info.parentHeight = ResolutionUtils.getScreenHeight(context)
                info.parentWidth = ResolutionUtils.getScreenWidth(context)
            }
        }
    }
}
