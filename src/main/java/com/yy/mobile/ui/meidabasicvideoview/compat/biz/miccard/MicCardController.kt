package com.yy.mobile.ui.meidabasicvideoview.compat.biz.miccard

import android.view.View
import com.yy.mobile.plugin.pluginunionlive.R

/**
 * The mic card of the video view: shown in portrait only.
 */
class MicCardController(rootView: View?) {
    /**
     * This is null when rootView is null or has no mic card, and every call then does nothing.
     */
    private var micCard: View? = rootView?.findViewById(R.id.mic_card_container)

    fun onOrientationChange(isPortrait: Boolean) {
        micCard?.visibility = if (isPortrait) View.VISIBLE else View.GONE
    }

    fun hideRootView() {
        micCard?.visibility = View.GONE
    }

    fun release() {
        micCard = null
    }
}
