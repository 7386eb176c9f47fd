package com.yy.mobile.ui.common.halfwindow

import android.content.res.Resources
import android.net.Uri

/**
 * Reads a half window's config from its route url: the url is the page, and its "height" query
 * parameter the window's height in dp (half the screen without one).
 */
class HalfWindowDialogMgr private constructor() {

    fun parserUrlConfig(url: String?): UrlEntity? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val metrics = Resources.getSystem().displayMetrics
        val heightDp = Uri.parse(url).getQueryParameter("height")?.toIntOrNull()
        // A missing or non-integer height gives half the screen in px. Height 300 at density 2
        // gives 600 px; the fraction is cut off.
        return UrlEntity(url, if (heightDp == null) metrics.heightPixels / 2 else (heightDp * metrics.density).toInt())
    }

    companion object {
        private val INSTANCE = HalfWindowDialogMgr()
        @JvmStatic fun getInstance() = INSTANCE
    }
}
