/*
 * Shows HalfWindowDialog with a url argument and checks the web page it hosts, its window height
 * and the two ways it closes. page() looks up the WebPageFragment placed in the dialog's container
 * and returns null when none was added. The page's bridge is reached through the shadow WebView's
 * registered JavaScript interface.
 */
package com.yy.mobile.plugin.pluginunionlive

import android.os.Bundle
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IWebViewClient_closeActWindow_EventArgs
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.ui.BaseLinkFragment
import com.yy.mobile.ui.common.halfwindow.HalfWindowDialog
import com.yy.mobile.util.commonweb.WebViewListener
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.WebPageFragment
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HalfWindowDialogTest {
    /**
     * The height query value, 300, becomes the dialog window's height.
     */
    private val url = "https://example.test/chest.html?height=300"

    private fun open(url: String) = showDialog(HalfWindowDialog(), Bundle().apply { putString("url", url) })

    private fun page(dialog: HalfWindowDialog) =
            dialog.childFragmentManager.findFragmentById(R.id.half_window_container) as WebPageFragment?

    @Test
    fun urlPutsItsPageInTheContainerAtItsHeight() {
        val dialog = open(url)
        assertEquals(url, shadowOf(page(dialog)!!.webView).lastLoadedUrl)
        assertEquals(300, dialog.dialog.window!!.attributes.height)
    }

    @Test
    fun closeHalfWindowAnswersAndHides() {
        val dialog = open(url)
        val web = shadowOf(page(dialog)!!.webView)
        val bridge = web.getJavascriptInterface(WebPageFragment.BRIDGE) as WebPageFragment.Bridge
        // A method other than closeHalfWindow gets an empty answer and leaves the dialog shown.
        assertEquals("", bridge.invoke("ui", "other", "{}", "cb"))
        assertTrue(dialog.isAdded)
        assertEquals("""{"code":0,"msg":""}""", bridge.invoke("ui", "closeHalfWindow", "{}", "cb"))
        // closeHalfWindow answers at once, but the callback script and the dismissal run only
        // after the main looper idles. The callback receives the same JSON as the direct answer.
        idleMain()
        assertEquals("""cb({"code":0,"msg":""})""", web.lastEvaluatedJavascript)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun closeActWindowHides() {
        val dialog = open(url)
        // The close event goes through the shared default bus and takes effect only after idling.
        RxBus.getDefault().post(IWebViewClient_closeActWindow_EventArgs())
        idleMain()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun emptyUrlShowsNoPage() {
        val dialog = open("")
        assertNull(page(dialog))
        // With an empty url, no page fragment is added and the height stays 0.
        assertEquals(0, dialog.dialog.window!!.attributes.height)
    }

    @Test
    fun fragmentWithoutWebInterfaceIsSkipped() {
        val apis = CoreApiManager.getInstance().apis
        val api = apis[WebViewFragmentApi::class.java]!!
        // Swaps the shared fragment factory for one that returns a plain BaseLinkFragment, and the
        // dialog then adds no child fragment. The finally block puts the real factory back for
        // later tests.
        apis[WebViewFragmentApi::class.java] = object : WebViewFragmentApi() {
            override fun createWebViewFragment(url: String, transparent: Boolean, listener: WebViewListener, showTitle: Boolean) =
                    BaseLinkFragment<MvpPresenter<*>, Any>()
        }
        try {
            assertEquals(0, open(url).childFragmentManager.fragments.orEmpty().size)
        } finally {
            apis[WebViewFragmentApi::class.java] = api
        }
    }
}
