// Stand-in for the host's second-video user info: its controller and the factory a route may give.
package com.yy.mobile.ui.programinfo

import android.support.v4.app.FragmentManager
import com.yy.mobile.util.log.MLog

interface ISecondVideoUserInfoController {
    fun release()
}

interface ISecondVideoInfoFactory {
    fun createSecondVideoController(fragmentManager: FragmentManager): ISecondVideoUserInfoController
}

class SecondVideoUserInfoController(private var fragmentManager: FragmentManager?) : ISecondVideoUserInfoController {
    override fun release() {
        MLog.info("SecondVideoUserInfoController", "release from $fragmentManager")
        fragmentManager = null
    }
}
