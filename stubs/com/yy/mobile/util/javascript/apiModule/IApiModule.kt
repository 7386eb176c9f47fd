// Stand-in for the host's page-bridge module type and the callback that answers the page.
package com.yy.mobile.util.javascript.apiModule

interface IApiModule {
    fun interface IJSCallback {
        fun invokeCallback(result: String)
    }
}
