// Stand-in for the host's live-room module base: the module manager calls these in the room's lifecycle.
package com.yy.live.basic

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.yy.live.basic.module.management.ELModuleContext
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

open class ELBasicModule {
    @JvmField protected var mContext: Context? = null
    val handler = Handler(Looper.getMainLooper())

    open fun init(moduleContext: ELModuleContext, extend: String) {
        mContext = moduleContext.getView(0).context
    }

    open fun onPreCreateView(moduleContext: ELModuleContext, extend: String) {}

    fun getChannelCore() = ICoreManagerBase.getChannelLinkCore()

    fun isLandScape() = mContext?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun unSubscribeBackPressListener() = MLog.info("ELBasicModule", "unSubscribeBackPressListener: $this")

    open fun onOrientationChanges(isLandScape: Boolean) {}
    open fun onSaveInstanceState(outState: Bundle?) {}
    open fun persist() = false
    open fun onPause() {}
    open fun onResume() {}
    open fun onEventBind() {}
    open fun onEventUnBind() {}
    open fun onDispose() {}
}
