// Stand-in for the host's store: keeps each dispatched action for the host to read.
package com.yy.mobile.baseapi.model.store

import com.yy.mobile.util.log.MLog

object YYStore {
    @JvmField val actions = mutableListOf<Any>()

    @JvmStatic fun dispatch(action: Any) {
        actions.add(action)
        MLog.info("YYStore", "dispatch $action")
    }
}
