// Stand-in for the host's room components: a plain one, and a popup that binds its events while it lives.
package com.yy.mobile.ui.basicchanneltemplate.component

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment

open class Component : Fragment()

open class PopupComponent : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEventBind()
    }

    override fun onDestroy() {
        onEventUnBind()
        super.onDestroy()
    }

    fun hide() = dismissAllowingStateLoss()

    open fun onEventBind() {}
    open fun onEventUnBind() {}
}
