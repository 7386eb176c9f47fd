package com.yy.mobile.ui.meidabasicvideoview.compat.loading

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.unionyy.mobile.spdt.annotation.SpdtExpect

/**
 * What the loading views show while the room's video loads; each flavour has its own.
 */
@SpdtExpect
interface AudienceLoadingEffect {
    /**
     * This runs again on every snapshot or drawable change, so it must cope with repeated calls on
     * the same views.
     */
    fun startLoading(loadingRootView: View, loadingImageView: ImageView, snapshot: String?, loadingDrawable: Drawable?)
    fun stopLoading(loadingRootView: View, loadingImageView: ImageView, snapshot: String?)
}
