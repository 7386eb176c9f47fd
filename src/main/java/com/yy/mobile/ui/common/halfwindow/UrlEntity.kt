package com.yy.mobile.ui.common.halfwindow

/**
 * The page a half window shows and the window's height in px.
 */
data class UrlEntity(val url: String, val h: Int)
