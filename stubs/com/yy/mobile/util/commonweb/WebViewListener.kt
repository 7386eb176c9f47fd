// Stand-in for the host's web page listener: page start, finish and the page's bridge calls.
package com.yy.mobile.util.commonweb

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import com.yy.mobile.util.javascript.apiModule.IApiModule

open class WebViewListener {
    open fun onPageStarted(view: WebView?, url: String?, favIcon: Bitmap?) {}

    open fun onPageFinished(view: WebView?, url: String?) {}

    /** A bridge call the page makes; the answer goes back to the page. */
    open fun invokeFromWebPage(moduleName: String?, methodName: String?, param: String?,
                               ijsCallback: IApiModule.IJSCallback?, context: Context?): String = ""
}
