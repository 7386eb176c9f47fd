/*
 * Shows a loading image on the audience video view and hides it when loading stops. startLoading
 * first makes the image view visible, then uses a supplied drawable if there is one. Without a
 * drawable it loads the snapshot URL through Glide, centre-cropped and blurred, into the image
 * view. With no usable snapshot it puts a fixed background on the root view instead. stopLoading
 * only hides the image view, so startLoading and stopLoading are expected to be called in pairs
 * around each load.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.loading

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.unionyy.mobile.spdt.annotation.HEYTAP
import com.unionyy.mobile.spdt.annotation.MEIPAI
import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.util.log.MLog

import jp.wasabeef.glide.transformations.BlurTransformation

@SpdtActual(values = [MEIPAI::class, HEYTAP::class])
class SnapshotEffect : AudienceLoadingEffect {

    override fun startLoading(loadingRootView: View, loadingImageView: ImageView, snapshot: String?, loadingDrawable: Drawable?) {
        // The view is made visible before any image is chosen, which undoes the GONE state left by
        // a previous stopLoading.
        if (loadingImageView.visibility != View.VISIBLE) {
            loadingImageView.visibility = View.VISIBLE
        }
        // A supplied drawable takes priority, and the snapshot is then ignored entirely.
        if (loadingDrawable != null) {
            loadingImageView.setImageDrawable(loadingDrawable)
            MLog.debug("lindamoss","drawable loading = $loadingDrawable")
        } else {
            if (snapshot != null) {
                if (snapshot.isNotEmpty()) {
                    // The load is asynchronous and bound to the root view's lifecycle, and the
                    // blur uses radius 10. The image view changes only when onResourceReady fires,
                    // so on a failed load it keeps whatever it showed before.
                    Glide.with(loadingRootView).load(snapshot)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.live_room_loading_bg)
                                .centerCrop()
                                .transform(BlurTransformation(10))
                        )
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                loadingImageView.setImageDrawable(resource)
                            }
                        })
                } else {
                    // Null and empty snapshots both end here: the background goes on the root
                    // view, and the image view's current drawable is left unchanged.
                    loadingRootView.setBackgroundResource(R.drawable.live_room_loading_bg)
                }
            } else {
                loadingRootView.setBackgroundResource(R.drawable.live_room_loading_bg)
            }
        }
        MLog.info("AudienceLoadingEffect", "startLoading: using drawable")
    }

    /**
     * The root view and snapshot are unused, so a background set by startLoading stays on the root
     * view after loading stops.
     */
    override fun stopLoading(loadingRootView: View, loadingImageView: ImageView, snapshot: String?) {
        if (loadingImageView.visibility != View.GONE) {
            loadingImageView.visibility = View.GONE
        }
    }
}
