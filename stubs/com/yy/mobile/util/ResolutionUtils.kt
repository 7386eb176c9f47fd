// Stand-in for the host's screen size helpers.
package com.yy.mobile.util

import android.content.Context

object ResolutionUtils {
    @JvmStatic fun convertDpToPixel(dp: Float, context: Context) = dp * context.resources.displayMetrics.density
    @JvmStatic fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels
    @JvmStatic fun getScreenHeight(context: Context) = context.resources.displayMetrics.heightPixels
}
