// Stand-in for the host's API registry, holding the host's web page API.
package com.yy.mobile.ylink.bridge

import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi

class CoreApiManager private constructor() {
    /** What the host registered for each API type. */
    val apis = mutableMapOf<Class<*>, Any>(WebViewFragmentApi::class.java to WebViewFragmentApi())

    fun <T> getApi(type: Class<T>): T? = apis[type]?.let { type.cast(it) }

    companion object {
        private val INSTANCE = CoreApiManager()
        @JvmStatic fun getInstance() = INSTANCE
    }
}
