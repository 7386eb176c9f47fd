package com.yy.mobile.ui.personalcard.component

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent
import com.yy.mobile.ui.personalcard.presenter.NormalPersonalCardPresenter

/**
 * A user's card dialog. Its arguments give KEY_UID and KEY_HAS_DIM_BEHIND; its presenter is the
 * one its class names with @DelegateBind.
 */
abstract class BasePersonalCardComponent<P : NormalPersonalCardPresenter, V> : PopupComponent() {
    lateinit var presenter: P
    var mUserInfoView: UserInfoView? = null
    var mInterceptArgs: InterceptArgs? = null
    var mPersonalCardListener: OnWorkClickListener? = null

    /** Answers true when it takes the click on uid's works. */
    fun interface OnWorkClickListener {
        fun onWorkClick(uid: Long): Boolean
    }

    class InterceptArgs(var intercept: OnWorkClickListener?)

    class UserInfoView(root: View) {
        val anchorLevelIcon: View = root.findViewById(R.id.personal_card_anchor_level)
        val yyLevelIcon: View = root.findViewById(R.id.personal_card_yy_level)

        fun isNeedAnchorLevelIcon(need: Boolean) { anchorLevelIcon.visibility = if (need) View.VISIBLE else View.GONE }

        fun isNeedYYLevelIcon(need: Boolean) { yyLevelIcon.visibility = if (need) View.VISIBLE else View.GONE }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        presenter = javaClass.getAnnotation(DelegateBind::class.java).presenter.java.newInstance() as P
        // Attaching before the view exists lets the presenter read uid and params from the
        // arguments first.
        presenter.onAttach(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be built before initUserInfoView, which sets its icons; if it were still null,
        // those calls would do nothing.
        mUserInfoView = UserInfoView(view)
        initUserInfoView()
        // The layout must hold personal_card_works, or this throws.
        view.findViewById<View>(R.id.personal_card_works).setOnClickListener { onPersonalInfoClick() }
    }

    /** A plain user's card shows the YY level, not the anchor level. */
    protected open fun initUserInfoView() {
        mUserInfoView?.isNeedAnchorLevelIcon(false)
        mUserInfoView?.isNeedYYLevelIcon(true)
    }

    /** A click on the works view; a plain user's card opens nothing. */
    protected open fun onPersonalInfoClick() {}

    /** False, with a toast, when there is no network. */
    protected fun checkNetToast(): Boolean {
        val manager = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or one that is not connected, counts as offline.
        val connected = manager.activeNetworkInfo?.isConnected == true
        if (!connected) {
            Toast.makeText(activity, R.string.str_network_not_capable, Toast.LENGTH_SHORT).show()
        }
        return connected
    }

    protected abstract fun privateClickStatistic()
    protected abstract fun reportClickStatistic()
    protected abstract fun onFollowClickStatistic()
    protected abstract fun onHeadClickStatistic()

    companion object {
        const val KEY_UID = "uid"
        const val KEY_HAS_DIM_BEHIND = "hasDimBehind"
    }
}
