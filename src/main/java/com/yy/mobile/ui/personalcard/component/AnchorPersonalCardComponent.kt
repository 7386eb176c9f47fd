/*
 * A dialog fragment that shows an anchor's personal info card, with its data and actions held in
 * the presenter bound by DelegateBind. onCreate picks a full-screen, no-title theme.
 * onCreateDialog turns the window into a transparent, centred card of 300 by 329 dp, dimmed behind
 * only when the presenter's params ask for it. After the view is inflated, onViewCreated reports
 * the init statistic and posts a creation event carrying the anchor's uid. A personal-info click
 * is passed to the intercept args first, then to the listener, and only then does the presenter
 * open the work page.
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
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.personalcard.presenter.AnchorPersonalCardPresenter
import com.yy.mobile.ui.utils.ActivityCheckerUtils
import com.yy.mobile.util.ResolutionUtils
import com.yymobile.event.infocard.AnchorInfoCardPopupCreateArgs

import org.jetbrains.annotations.Nullable

@DelegateBind(presenter = AnchorPersonalCardPresenter::class)
class AnchorPersonalCardComponent : BasePersonalCardComponent<AnchorPersonalCardPresenter, AnchorPersonalCardComponent>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen, no-title theme is set in onCreate because the style must be in place
        // before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        if (window != null) {
            window.setWindowAnimations(R.style.slide_shake_animation)
            window.setBackgroundDrawableResource(R.color.transparent)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.setGravity(Gravity.CENTER)
            // Both dp values are converted to pixels for the activity and truncated by toInt,
            // which gives a card of fixed size whatever the screen size.
            window.setLayout(ResolutionUtils.convertDpToPixel(300f, activity).toInt(), ResolutionUtils.convertDpToPixel(329f, activity).toInt())
            val params = presenter.params
            // Dimming needs params to be non-null and hasDimBehind to be set. Otherwise the flag
            // is cleared explicitly, so no dim from the window's defaults remains.
            if (params != null && params.hasDimBehind) {
                val lp = window.attributes
                // The changed attributes only take effect once they are assigned back to the
                // window on the next line.
                lp.dimAmount = 0.55f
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
        return inflater.inflate(R.layout.anchorinfocard_layout_corelink, container, false)
    }

    /**
     * This and the other empty statistic overrides mean the card reports no click statistics of
     * these kinds.
     */
    override fun privateClickStatistic() {

    }

    /**
     * super runs first so the base view setup is done before the statistic and the uid event go
     * out.
     */
    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.reportInitStatistic()
        RxBus.getDefault().post(AnchorInfoCardPopupCreateArgs(presenter.uid))
    }

    override fun reportClickStatistic() {

    }

    override fun initUserInfoView() {
        super.initUserInfoView()
        // If mUserInfoView is null, the level-icon settings are skipped.
        mUserInfoView?.run {
            isNeedAnchorLevelIcon(true)
            isNeedYYLevelIcon(false)
        }
    }

    override fun onFollowClickStatistic() {

    }

    override fun onHeadClickStatistic() {

    }

    override fun onPersonalInfoClick() {
        // Nothing happens unless the activity is still valid and checkNetToast returns true.
        if (ActivityCheckerUtils.isActivityValid(activity) && checkNetToast()) {
            // An intercept that returns true from onWorkClick consumes the click before the
            // listener or the presenter see it.
            if (mInterceptArgs != null && mInterceptArgs!!.intercept != null) {
                val intercept = mInterceptArgs!!.intercept?.onWorkClick(presenter.uid)
                if (intercept!!) {
                    return
                }
            }
            // The presenter opens the work page only when there is no listener or the listener
            // returns false.
            if (mPersonalCardListener == null || !mPersonalCardListener!!.onWorkClick(presenter.uid)) {
                presenter.toWorkPage()
            }
        }
    }
}
