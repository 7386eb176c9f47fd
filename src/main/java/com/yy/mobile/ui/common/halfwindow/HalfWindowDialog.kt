/*
 * Shows a web page in a bottom-anchored popup opened by route with a url argument. onCreate
 * injects url and parses it into an entity through HalfWindowDialogMgr. That entity then sets the
 * window height in onCreateDialog and the page address in onViewCreated, where a web view fragment
 * is created and added to half_window_container. The popup hides when the page calls
 * ui.closeHalfWindow through the bridge, or when a closeActWindow event arrives through the binder
 * set up in onEventBind and released in onEventUnBind.
 */
package com.yy.mobile.ui.common.halfwindow

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.android.arouter.facade.annotation.Autowired
import com.yy.mobile.android.arouter.facade.annotation.Route
import com.yy.mobile.android.arouter.launcher.ARouter
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.plugin.main.events.IWebViewClient_closeActWindow_EventArgs
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.BaseLinkFragment
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent
import com.yy.mobile.util.commonweb.WebViewListener
import com.yy.mobile.util.javascript.ResultData
import com.yy.mobile.util.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi

@Route(path = "/HalfWindow/openMPHalfWindow")
class HalfWindowDialog : PopupComponent() {
    /**
     * Filled by ARouter.inject in onCreate and stays empty until then.
     */
    @field:Autowired
    var url :String = ""
    private var rootView: View? = null
    /**
     * Parsed config for url; when null the window gets zero height and no page is loaded.
     */
    private var entity : UrlEntity? = null
    /**
     * Set only when the created fragment casts to IWebViewFragmentInterface.
     */
    private var  mWVFragment: IWebViewFragmentInterface? = null
    private var mHalfWindowDialogSniperEventBinder: EventBinder<HalfWindowDialog>? = null
    /**
     * Runs after onCreate, so entity is already parsed; with no entry the height falls back to 0.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside the window dismisses it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.DialogAnimation)
        // Full width, with the height from the parsed config, anchored at the bottom.
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, entity?.h?:0)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here, before onCreateDialog builds the dialog, so the fullscreen theme applies to
        // it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        ARouter.getInstance().inject(this)
        // Must follow inject; otherwise url would still be the empty default.
        entity = HalfWindowDialogMgr.getInstance().parserUrlConfig(url)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = LayoutInflater.from(context).inflate(R.layout.half_web_dialog, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        entity?.let {
            // With no fragment the let block returns and nothing is shown.
            val wvFragment: BaseLinkFragment<*, *>? = createWebViewFragment(it.url)
            if (wvFragment == null) {
                return@let
            }
            // A fragment that is not an IWebViewFragmentInterface is skipped too, leaving
            // mWVFragment null.
            mWVFragment = wvFragment as? IWebViewFragmentInterface ?: return@let
            if (!isDetached && rootView != null) {
                val ft =
                        childFragmentManager.beginTransaction()
                // A detached fragment is reattached rather than added twice; one already added and
                // attached gets an empty transaction.
                if (wvFragment.isDetached) {
                    ft.attach(wvFragment)
                } else if (!wvFragment.isAdded) {
                    ft.add(
                            R.id.half_window_container,
                            wvFragment,
                            TAG
                    )
                }
                // Allowing state loss lets the commit go through even after state was saved, but
                // then the change may be lost on restore.
                ft.commitAllowingStateLoss()
            } else {
                MLog.warn(TAG,  "[initView],Can't show mWVFragment")
            }
        }

    }

    /**
     * Returns null when CoreApiManager has no WebViewFragmentApi. The listener only logs page
     * start and finish, and it answers bridge calls from the page.
     */
    private fun createWebViewFragment(url: String): BaseLinkFragment<MvpPresenter<*>, *>? {
        val listener = object : WebViewListener() {
            override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favIcon: Bitmap?
            ) {
                super.onPageStarted(view, url, favIcon)
                MLog.info(TAG,  "onPageStarted $url")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                MLog.info(TAG,  "onPageFinished $url")
            }


            override fun invokeFromWebPage(
                    moduleName: String?,
                    methodName: String?,
                    param: String?,
                    ijsCallback: IApiModule.IJSCallback?,
                    context: Context?
            ): String {
                MLog.info(TAG,  "$moduleName,$methodName,$param")
                // Only ui.closeHalfWindow is handled; any other module or method gets an empty
                // string back.
                if ("ui" == moduleName && "closeHalfWindow" == methodName) {
                    val resultData = ResultData()
                    // The page asks to close the half window: answer the callback and hide on the main thread
                    YYTaskExecutor.postToMainThread {
                        ijsCallback?.invokeCallback(JsonParser.toJson(resultData))
                        this@HalfWindowDialog.hide()
                    }
                    // The same serialized ResultData is returned at once and later passed to the
                    // callback.
                    return JsonParser.toJson(resultData)
                }
                return ""
            }
        }
        return CoreApiManager.getInstance().getApi(WebViewFragmentApi::class.java)?.createWebViewFragment(url, true, listener, false)
    }

    @BusEvent
    fun closeActWindow(busEventArgs: IWebViewClient_closeActWindow_EventArgs){
        hide()
    }

    override fun onEventBind() {
        super.onEventBind()
        // Created on the first bind and reused by later binds.
        if(mHalfWindowDialogSniperEventBinder == null){
            mHalfWindowDialogSniperEventBinder = `HalfWindowDialog$$EventBinder`()
        }
        mHalfWindowDialogSniperEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // The ?. covers an unbind that had no bind before it.
        mHalfWindowDialogSniperEventBinder?.unBindEvent()
    }

    companion object {
        const val TAG = "HalfWindowDialog"
    }
}
