// Stand-in for the host's PK gift animation: a plain view in the room's container that fades in per notice.
package com.yy.mobile.ui.gift

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView
import com.yymobile.core.gift.TeamPkFreeGiftNotice

class PKGiftAnimController {
    private var context: Context? = null
    var animView: TextView? = null
        private set
    var isLandScape = false
        private set

    fun attach(context: Context?) { this.context = context }

    fun isDetached() = context == null

    fun create(savedInstanceState: Bundle?, container: ViewGroup) {
        animView = TextView(context).also { container.addView(it) }
    }

    fun startAnim(notice: TeamPkFreeGiftNotice) {
        animView!!.text = "PK free gift x${notice.giftCount}"
        animView!!.startAnimation(AlphaAnimation(0f, 1f).apply { duration = 500 })
    }

    fun orientationChanged(isLandScape: Boolean) { this.isLandScape = isLandScape }

    fun destroy() {
        (animView?.parent as? ViewGroup)?.removeView(animView)
        animView = null
        context = null
    }
}
