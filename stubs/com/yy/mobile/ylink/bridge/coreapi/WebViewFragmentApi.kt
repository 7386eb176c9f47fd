// Stand-in for the host's web page fragment: a WebView that loads the url, tells the listener when the
// page starts and finishes, and hands the page's bridge calls to invokeFromWebPage.
package com.yy.mobile.ylink.bridge.coreapi

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.ui.BaseLinkFragment
import com.yy.mobile.util.commonweb.WebViewListener
import com.yy.mobile.util.javascript.apiModule.IApiModule

interface IWebViewFragmentInterface

open class WebViewFragmentApi {
    /** The two flags choose the host page's look; the stand-in has none. */
    open fun createWebViewFragment(url: String, transparent: Boolean, listener: WebViewListener, showTitle: Boolean):
            BaseLinkFragment<MvpPresenter<*>, *> = WebPageFragment().also { it.url = url; it.listener = listener }
}

class WebPageFragment : BaseLinkFragment<MvpPresenter<*>, Any>(), IWebViewFragmentInterface {
    var url = ""
    var listener: WebViewListener? = null
    var webView: WebView? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        WebView(inflater.context).also { web ->
            webView = web
            web.settings.javaScriptEnabled = true
            web.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = listener!!.onPageStarted(view, url, favicon)
                override fun onPageFinished(view: WebView?, url: String?) = listener!!.onPageFinished(view, url)
            }
            web.addJavascriptInterface(Bridge(), BRIDGE)
            web.loadUrl(url)
        }

    /** What the page calls: a module's method with its param, answered through the named callback. */
    inner class Bridge {
        @JavascriptInterface
        fun invoke(module: String?, method: String?, param: String?, callback: String?): String =
            listener!!.invokeFromWebPage(module, method, param, IApiModule.IJSCallback { result ->
                webView?.evaluateJavascript("$callback($result)", null)
            }, context)
    }

    companion object {
        const val BRIDGE = "YYApiBridge"
    }
}
