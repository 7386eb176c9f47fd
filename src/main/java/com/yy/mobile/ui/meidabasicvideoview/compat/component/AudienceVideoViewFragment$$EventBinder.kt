/*
 * Connects an AudienceVideoViewFragment to the RxBus for three events: a power user opening the
 * mic, a channel slide and a video/audio stop switch. Each event goes to its own fragment handler.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.component

import com.duowan.mobile.entlive.events.IChannelLinkClient_onPowerUserOpenMic_EventArgs
import com.duowan.mobile.entlive.events.SlideChannelEvent
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs

/**
 * Routes bus events to the fragment while bound; events are dropped once invoke is false.
 */
class `AudienceVideoViewFragment$$EventBinder` : EventProxy<AudienceVideoViewFragment>() {
    /**
     * An event of any other type, or null, matches no branch and is ignored. target is the one set
     * in bindEvent.
     */
    fun projectEventConsume(event: Any?) {
        if (invoke.get()) {
            when (event) {
                is IChannelLinkClient_onPowerUserOpenMic_EventArgs -> target.onSwitchToAnchorMode(event)
                is SlideChannelEvent -> target.onSlideChannel(event)
                is IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs -> target.onVideoAudioModeSwitch(event)
            }
        }
    }

    override fun bindEvent(target: AudienceVideoViewFragment?) {
        // Only the first bindEvent while invoke is false sets target and subscribes; later calls
        // change nothing.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            listOf(IChannelLinkClient_onPowerUserOpenMic_EventArgs::class.java, SlideChannelEvent::class.java,
                    IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs::class.java).forEach {
                mSniperDisposableList.add(RxBus.getDefault().register(it, true).subscribe(mProjectConsumer))
            }
        }
    }
}
