/*
 * A dialog fragment that shows a regular user's personal info card, with its presenter bound by
 * DelegateBind. Its window setup matches the anchor card: full-screen no-title theme, transparent
 * centred 300 by 329 dp window, and a 0.55 dim only when the presenter's params ask for it. It
 * inflates its own layout, keeps the base class's view setup and click handling, and leaves every
 * statistic hook empty.
 */
package com.yy.mobile.ui.personalcard.component

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.personalcard.presenter.NormalPersonalCardPresenter
import com.yy.mobile.util.ResolutionUtils

import org.jetbrains.annotations.Nullable

@DelegateBind(presenter = NormalPersonalCardPresenter::class)
class NormalPersonalCardComponent : BasePersonalCardComponent<NormalPersonalCardPresenter, NormalPersonalCardComponent>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it has to be in place before onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent)
            window.setWindowAnimations(R.style.slide_shake_animation)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.setGravity(Gravity.CENTER)
            // The dp sizes are converted to pixels for the activity and truncated by toInt, so the
            // card has a fixed size on any screen.
            window.setLayout(ResolutionUtils.convertDpToPixel(300f, activity).toInt(), ResolutionUtils.convertDpToPixel(329f, activity).toInt())

            val params = presenter.params
            // Dimming needs non-null params with hasDimBehind set. Otherwise FLAG_DIM_BEHIND is
            // cleared, so the window is never dimmed by default.
            if (params != null && params.hasDimBehind) {
                val lp = window.attributes
                lp.dimAmount = 0.55f
                // The changed dimAmount only takes effect once the attributes are assigned back to
                // the window.
                window.attributes = lp
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        return dialog
    }

    @Nullable
    override fun onCreateView(inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_personal_info_card, container, false)
    }

    /**
     * The empty statistic overrides mean the card reports none of these click statistics.
     */
    override fun privateClickStatistic() {

    }

    override fun reportClickStatistic() {

    }

    override fun onFollowClickStatistic() {

    }

    override fun onHeadClickStatistic() {

    }

}
