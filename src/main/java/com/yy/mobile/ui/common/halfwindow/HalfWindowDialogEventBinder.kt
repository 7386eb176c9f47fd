/*
 * Delivers bus events to a HalfWindowDialog. bindEvent stores the dialog as target, subscribes the
 * shared consumer to close-window events on RxBus and keeps the disposable. projectEventConsume
 * forwards matching events to closeActWindow while invoke is set.
 */
package com.yy.mobile.ui.common.halfwindow

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IWebViewClient_closeActWindow_EventArgs

class `HalfWindowDialog$$EventBinder` : EventProxy<HalfWindowDialog>() {
    //CHECKSTYLE:OFF
    fun projectEventConsume(event: Any?) {
        // Events arriving after invoke is cleared are dropped.
        if (invoke.get()) {
            if (event is IWebViewClient_closeActWindow_EventArgs) {
                target.closeActWindow(event)
            }
        }
    }

    //CHECKSTYLE:ON
    override fun bindEvent(target: HalfWindowDialog?) {
        // compareAndSet turns any later bind into a no-op, so the subscription is registered only
        // once while invoke stays true.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            val disposable = RxBus.getDefault().register(IWebViewClient_closeActWindow_EventArgs::class.java, true).subscribe(
                    mProjectConsumer
            )

            mSniperDisposableList.add(disposable)
        }
    }
}
