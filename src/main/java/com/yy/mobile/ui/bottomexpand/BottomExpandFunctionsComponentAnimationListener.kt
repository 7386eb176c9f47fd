/*
 * Measures frame rate while an animation runs on the given parent. The count starts under the key
 * "lsm" when the animation starts and ends under the same key when it ends.
 */
package com.yy.mobile.ui.bottomexpand

import android.view.ViewGroup
import android.view.animation.Animation

import com.yy.mobile.ui.utils.FpsStatUtil.FPSCalStatHelper

class BottomExpandFunctionsComponentAnimationListener(private val parent: ViewGroup):Animation.AnimationListener{
    override fun onAnimationStart(animation: Animation) {
        FPSCalStatHelper.startCalFPS("lsm",parent)
    }

    override fun onAnimationEnd(animation: Animation) {
        FPSCalStatHelper.endCalFPS("lsm")
    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
