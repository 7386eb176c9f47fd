/*
 * Connects a GiftModule to the RxBus. bindEvent subscribes the shared consumer to each listed
 * event class, and projectEventConsume sends each arriving event to the GiftModule handler for its
 * class. The invoke flag gates both steps: binding happens only when invoke turns from false to
 * true, and while it is false every event is dropped. Each subscription's disposable is kept in
 * mSniperDisposableList.
 */
package com.yy.live.module.giftmodule;

import com.duowan.mobile.entlive.events.IFlowerClient_onBecomeChinneMessage_EventArgs;
import com.duowan.mobile.entlive.events.IGiftClient_onTeamPkFreeGiftNotice_EventArgs;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IAuthClient_onKickOff_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.plugin.main.events.IEntIdentityClient_onNobelGrowupCardRsp_EventArgs;
import com.yy.mobile.plugin.main.events.IGiftUIListener_onGiftUIHide_EventArgs;
import com.yymobile.core.scenepacket.MeetDogPacketTargetEventArg;

/**
 * Routes bus events to GiftModule's @BusEvent handlers while bound.
 */
public class GiftModule$$EventBinder extends EventProxy<GiftModule> {
    /**
     * These are the eight event classes that get subscribed. A class listed here also needs a
     * branch in projectEventConsume, or its events arrive and do nothing.
     */
    private static final Class<?>[] EVENTS = {MeetDogPacketTargetEventArg.class,
            IGiftClient_onTeamPkFreeGiftNotice_EventArgs.class, IEntIdentityClient_onNobelGrowupCardRsp_EventArgs.class,
            IChannelLinkClient_onJoinChannelSuccess_EventArgs.class, IFlowerClient_onBecomeChinneMessage_EventArgs.class,
            IGiftUIListener_onGiftUIHide_EventArgs.class, IChannelLinkClient_leaveCurrentChannel_EventArgs.class,
            IAuthClient_onKickOff_EventArgs.class};

    /**
     * Each event is tested against the classes in turn and goes to the first branch that fits. An
     * event of no listed class, or null, falls through without effect.
     */
    public void projectEventConsume(Object event) {
        // Events still arriving after invoke turns false stop here, so target is not called while
        // unbound.
        if (!invoke.get()) {
            return;
        }
        if (event instanceof MeetDogPacketTargetEventArg) {
            target.onMeetDogPacketTarget((MeetDogPacketTargetEventArg) event);
        } else if (event instanceof IGiftClient_onTeamPkFreeGiftNotice_EventArgs) {
            target.onTeamPkFreeGiftNotice((IGiftClient_onTeamPkFreeGiftNotice_EventArgs) event);
        } else if (event instanceof IEntIdentityClient_onNobelGrowupCardRsp_EventArgs) {
            target.onNobelGrowupCardRsp((IEntIdentityClient_onNobelGrowupCardRsp_EventArgs) event);
        } else if (event instanceof IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
            target.onJoinChannelSuccess((IChannelLinkClient_onJoinChannelSuccess_EventArgs) event);
        } else if (event instanceof IFlowerClient_onBecomeChinneMessage_EventArgs) {
            target.onBecomeChinneMessage((IFlowerClient_onBecomeChinneMessage_EventArgs) event);
        } else if (event instanceof IGiftUIListener_onGiftUIHide_EventArgs) {
            target.onGiftUIHide((IGiftUIListener_onGiftUIHide_EventArgs) event);
        } else if (event instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs) {
            target.leaveCurrentChannel((IChannelLinkClient_leaveCurrentChannel_EventArgs) event);
        } else if (event instanceof IAuthClient_onKickOff_EventArgs) {
            target.onKickOff((IAuthClient_onKickOff_EventArgs) event);
        }
    }

    @Override
    public void bindEvent(GiftModule target) {
        // compareAndSet makes a second bindEvent a no-op while bound, so no class is subscribed
        // twice and target is not replaced.
        if (invoke.compareAndSet(false, true)) {
            // target is set before any subscription, so an event that arrives during the loop
            // already finds it.
            this.target = target;
            for (Class<?> event : EVENTS) {
                mSniperDisposableList.add(RxBus.getDefault().register(event, true).subscribe(mProjectConsumer));
            }
        }
    }
}
