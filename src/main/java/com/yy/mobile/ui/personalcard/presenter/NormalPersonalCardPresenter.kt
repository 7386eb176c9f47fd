/*
 * On attach, reads the card's uid and dim-behind flag from the component's arguments. With no
 * arguments, uid stays 0 and params stays null.
 */
package com.yy.mobile.ui.personalcard.presenter

import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.ui.personalcard.component.BasePersonalCardComponent

/**
 * Reads the card's uid and window params from its arguments.
 */
open class NormalPersonalCardPresenter : MvpPresenter<BasePersonalCardComponent<*, *>>() {
    class Params(val hasDimBehind: Boolean)

    var params: Params? = null
        private set
    var uid = 0L
        private set

    override fun onAttach(view: BasePersonalCardComponent<*, *>) {
        super.onAttach(view)
        val args = view.arguments ?: return
        // A key missing from the arguments reads as 0 here and as false for the dim flag.
        uid = args.getLong(BasePersonalCardComponent.KEY_UID)
        params = Params(args.getBoolean(BasePersonalCardComponent.KEY_HAS_DIM_BEHIND))
    }
}
