/*
 * Finds the loading root and image in rootView and passes them, with the current snapshot and
 * drawable, to the AudienceLoadingEffect that Spdt gives. Loading starts in init. Each update
 * stores its new value and restarts with both values. release stops the effect using the last
 * snapshot.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.loading

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.unionyy.mobile.spdt.Spdt
import com.yy.mobile.plugin.pluginunionlive.R

/**
 * Runs this flavour's loading effect on the loading views of rootView, again whenever the
 * snapshot or the drawable changes.
 */
class AudienceVideoLoadingController(rootView: View?, private var snapshot: String?) {
    /**
     * rootView must not be null, or construction throws.
     */
    private val loadingRootView: View = rootView!!.findViewById(R.id.audience_loading_root)
    private val loadingImageView: ImageView = rootView!!.findViewById(R.id.audience_loading_image)
    private val effect = Spdt.of(AudienceLoadingEffect::class.java)
    var loadingDrawable: Drawable? = null
        private set

    /**
     * This block is declared after the fields, so the views and the effect exist before the first
     * startLoading.
     */
    init {
        startLoading()
    }

    private fun startLoading() = effect.startLoading(loadingRootView, loadingImageView, snapshot, loadingDrawable)

    /**
     * Each update restarts with the other stored value too, so a new snapshot keeps the drawable
     * already set.
     */
    fun updateSnapshot(snapshot: String?) {
        this.snapshot = snapshot
        startLoading()
    }

    fun updateLoadingDrawable(drawable: Drawable?) {
        loadingDrawable = drawable
        startLoading()
    }

    fun release() = effect.stopLoading(loadingRootView, loadingImageView, snapshot)
}
