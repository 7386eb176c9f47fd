/*
 * Ties gift features in a live room to module lifecycle and bus events. init requests flower and
 * first-recharge info when in a channel, builds the PK gift animation controller on view 0 of the
 * module context and posts a gift-icon-created event. Bus handlers start PK free-gift animations,
 * react to noble growth-card responses, report the meet-dog packet target once and clear
 * wall-thump state on leaving a channel or kick-off. isPause is shared by onPause, onResume and
 * onNobelGrowupCardRsp so the noble effect can be held until resume. Bus handlers only receive
 * events between onEventBind and onEventUnBind.
 */
package com.yy.live.module.giftmodule;

import android.os.Bundle;
import android.view.ViewGroup;

import com.duowan.mobile.entlive.events.IFlowerClient_onBecomeChinneMessage_EventArgs;
import com.duowan.mobile.entlive.events.IGiftClient_onTeamPkFreeGiftNotice_EventArgs;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.live.module.giftdanmu.LiveDanMuUtil;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IAuthClient_onKickOff_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.plugin.main.events.IEntIdentityClient_onNobelGrowupCardRsp_EventArgs;
import com.yy.mobile.plugin.main.events.IGiftUIListener_onGiftIconCreated_EventArgs;
import com.yy.mobile.plugin.main.events.IGiftUIListener_onGiftUIHide_EventArgs;
import com.yy.mobile.ui.basicchanneltemplate.Temp;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.firstrecharge.core.IFirstRechargeCore;
import com.yy.mobile.ui.gift.PKGiftAnimController;
import com.yy.mobile.ui.gift.core.IGiftUICore;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.AccountPref;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.basechannel.ChannelInfoSupportUtil;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.flower.IFlowerCore;
import com.yymobile.core.gift.IGiftCore;
import com.yymobile.core.gift.TeamPkFreeGiftNotice;
import com.yymobile.core.noble.EntIdentity;
import com.yymobile.core.noble.INNobleCore;
import com.yymobile.core.noble.NobleProtocol;
import com.yymobile.core.scenepacket.IScenePacketCore;
import com.yymobile.core.scenepacket.MeetDogPacketTargetEventArg;

import io.reactivex.disposables.CompositeDisposable;

import org.jetbrains.annotations.NotNull;

/**
 * 礼物模块，负责管理所有和礼物相关的功能，特效，界面等。
 *
 */
public class GiftModule extends ELBasicModule {
    private static final String TAG = "OldGiftModule";
    /**
     * True between onPause and onResume; onNobelGrowupCardRsp reads it to decide between acting
     * now and deferring.
     */
    private boolean isPause = false;
    /**
     * Set with curUid while paused, then consumed once in onResume, which replays playNobleEffect
     * with the saved uid.
     */
    private boolean needPlayNobleEffect = false;
    private boolean needPlayLevelUpEffect = false;
    private long curUid = 0;
    private CompositeDisposable mScenePacketCompDisp = new CompositeDisposable();
    /**
     * Keeps the target report to one per module life; onDispose resets it.
     */
    private boolean mIsReportedDogPacketTarget = false;
    private ViewGroup parent;
    private PKGiftAnimController pkGiftAnimController;
    private EventBinder mGiftModuleSniperEventBinder;

    @Override
    public void init(ELModuleContext moduleContext, String extend) {
        super.init(moduleContext, extend);
        MLog.debug(TAG, "init module :" + this);
        // View 0 of the module context becomes the container for the PK animation view, and the
        // cast requires it to be a ViewGroup.
        this.parent = (ViewGroup) moduleContext.getView(0);
        Component component = moduleContext.getComponent();
        // Without a component none of this set-up runs, so the controller is then built lazily by
        // onTeamPkFreeGiftNotice.
        if (component != null) {
            if (getChannelCore().getChannelState() == ChannelState.In_Channel) {
                ICoreManagerBase.getCore(IFlowerCore.class).requestFlowerInfo();
            }
            initPkGiftAnimController();
            // Sends the current orientation to the controller at once, because no orientation
            // callback has arrived yet for a module created in landscape.
            if (isLandScape()) {
                onOrientationChanges(true);
            }
            // Posting defers the event until after init returns instead of firing it
            // mid-initialisation.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    RxBus.getDefault().post(new IGiftUIListener_onGiftIconCreated_EventArgs());
                }
            });
            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "[init]," + "channelState:" + ICoreManagerBase.getChannelLinkCore().getChannelState());
            }
            if (ICoreManagerBase.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
                needQueryFirstRechargeInfo();
            }
            ICoreManagerBase.getCore(INNobleCore.class).setGiftModule(true);
        }
    }

    @Override
    public void onPreCreateView(@NotNull ELModuleContext moduleContext, @NotNull String extend) {
        super.onPreCreateView(moduleContext, extend);
        // The wall-thump gift request is made before the view is created.
        ICoreManagerBase.getCore(IGiftCore.class).requestWallThumpGift();
    }

    private void initPkGiftAnimController() {
        // The null check keeps a single controller if this runs more than once.
        if (null == pkGiftAnimController) { // 初始化控制器
            pkGiftAnimController = new PKGiftAnimController();
            pkGiftAnimController.attach(mContext);
            pkGiftAnimController.create(null, parent);// 添加界面
        }
    }

    private void reportedMeetDogPacketTarget() {
        if (!isTemplateSupported()) {
            return;
        }
        // The flag is set before the request, so a repeated event while this runs does not report
        // a second time.
        if (!mIsReportedDogPacketTarget) {
            mIsReportedDogPacketTarget = true;
            ICoreManagerBase.getCore(IScenePacketCore.class).reportMeetDogPacketTargetUid();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onMeetDogPacketTarget(MeetDogPacketTargetEventArg busEventArgs) {
        reportedMeetDogPacketTarget();
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onTeamPkFreeGiftNotice(IGiftClient_onTeamPkFreeGiftNotice_EventArgs busEventArgs) {
        onTeamPkFreeGiftNotice(busEventArgs.mNotice);
    }

    /**
     * A null notice is ignored. With no controller one is built; a detached one is attached and
     * created again on the same parent; then the animation starts.
     */
    public void onTeamPkFreeGiftNotice(TeamPkFreeGiftNotice notice) {
        if (notice != null) {
            if(pkGiftAnimController == null) {// 初始化控制器
                pkGiftAnimController = new PKGiftAnimController();
                pkGiftAnimController.attach(mContext);
                pkGiftAnimController.create(null, parent);// 添加界面
            } else if(pkGiftAnimController.isDetached()) {
                pkGiftAnimController.attach(mContext);
                pkGiftAnimController.create(null, parent);// 添加界面
            }
            pkGiftAnimController.startAnim(notice);
        }
    }

    private boolean isTemplateSupported(){
        // Only the business id "entertainment" qualifies; other templates return before setting
        // the flag, so a later event can still report.
        return "entertainment".equals(Temp.getCurrentBussinessId());
    }

    @BusEvent(sync = true)
    public void onNobelGrowupCardRsp(IEntIdentityClient_onNobelGrowupCardRsp_EventArgs busEventArgs) {
        NobleProtocol.PMobNobelGrowupCardRsp rsp =  busEventArgs.getRsp();

        // The whole response is ignored while the gift component is showing.
        if (ICoreManagerBase.getCore(IGiftUICore.class).isGiftComponentShow()) {
            return;
        }
        // For a first-time noble while paused the uid is saved and replayed in onResume; when not
        // paused the effect plays at once.
        if (EntIdentity.currentNobleGrowthInfo.isNobleFirst) {
            if (isPause) {
                curUid = rsp.uid.longValue();
                needPlayNobleEffect = true;
            } else {
                playNobleEffect(rsp.uid.longValue());
            }
        }

        // A level-up is only recorded when paused and not a first-time noble, and onResume just
        // clears the flag.
        if (EntIdentity.currentNobleGrowthInfo.levelUpgradeType > 0 && !EntIdentity.currentNobleGrowthInfo.isNobleFirst && isPause) {
            needPlayLevelUpEffect = true;
        }

    }

    private void playNobleEffect(long uid) {
        // Writes false to the per-account preference "isCloseNobleTips" only when the gift panel
        // is hidden and the gift icon is visible.
        if (!ICoreManagerBase.getCore(IGiftUICore.class).isGiftComponentShow() && ICoreManagerBase.getCore(IGiftUICore.class).isGiftIconVisible()) {
            AccountPref.instance(uid).putBoolean("isCloseNobleTips", false);
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();

        // The controller is destroyed but the field keeps its reference, so a later notice goes
        // through the isDetached branch instead of building a new one.
        if(pkGiftAnimController != null) {
            pkGiftAnimController.destroy();
        }

        ICoreManagerBase.getCore(IScenePacketCore.class).clearSceneInfo();
        // Cleared so that a new module life can report the meet-dog target again.
        mIsReportedDogPacketTarget = false;
        if (!mScenePacketCompDisp.isDisposed()) {
            mScenePacketCompDisp.dispose();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the gift icon's visibility under the key "channelMode".
            outState.putBoolean("channelMode", ICoreManagerBase.getCore(IGiftUICore.class).isGiftIconVisible());
        }
    }

    @Override
    public void onOrientationChanges(boolean isLandScape) {
        if (pkGiftAnimController != null) {
            pkGiftAnimController.orientationChanged(isLandScape);
        }
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(IChannelLinkClient_onJoinChannelSuccess_EventArgs busEventArgs) {
        MLog.debug(TAG, "onJoinChannelSuccess");
        // Flower and first-recharge info are only requested for supported business ids, while the
        // subclass hook below always runs.
        if (ChannelInfoSupportUtil.isSupportBusinessId()) {
            ICoreManagerBase.getCore(IFlowerCore.class).requestFlowerInfo();
            needQueryFirstRechargeInfo();
        }
        MLog.debug(TAG, "module :" + this);
        unionyyJoinChannelSuccess();
    }

    /**
     * Empty hook for subclasses, called at the end of onJoinChannelSuccess.
     */
    protected void unionyyJoinChannelSuccess() {

    }

    private void removeBuyWallThumpGiftRunnable() {
        MLog.info(TAG, "removeBuyWallThumpGiftRunnable");
        // Removing the callback keeps a queued wall-thump request from running after leaving the
        // channel or being kicked off.
        getHandler().removeCallbacks(mShowBuyWallThumpGiftDialog);
    }

    private Runnable mShowBuyWallThumpGiftDialog = new Runnable() {
        @Override
        public void run() {
            ICoreManagerBase.getCore(IGiftCore.class).requestWallThumpGift();
        }
    };

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onBecomeChinneMessage(IFlowerClient_onBecomeChinneMessage_EventArgs busEventArgs) {
        LiveDanMuUtil.getInstance().appendDanmu(busEventArgs.mMsg, mContext);
    }

    @BusEvent(sync = true)
    public void onGiftUIHide(IGiftUIListener_onGiftUIHide_EventArgs busEventArgs) {
        unSubscribeBackPressListener();
    }

    @Override
    public boolean persist() {
        return true;
    }

    private void needQueryFirstRechargeInfo() {
        ICoreManagerBase.getCore(IFirstRechargeCore.class).queryFirstConsumeInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "[onResume],");
        }
        // The flag is cleared before playing, so the deferred effect runs once per deferral.
        if (needPlayNobleEffect) {
            needPlayNobleEffect = false;
            playNobleEffect(curUid);
        }

        if (needPlayLevelUpEffect) {
            needPlayLevelUpEffect = false;
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs busEventArgs) {
        MLog.debug(TAG, "leaveCurrentChannel");
        removeBuyWallThumpGiftRunnable();

        // Leaving a channel resets both the wall-thump payment flag and its condition, while
        // onKickOff clears only the condition.
        CoreFactory.getCore(IGiftCore.class).setIsFromWallThumpPay(false);
        CoreFactory.getCore(IGiftCore.class).cleanWallThumpConditionEntity();

    }

    @BusEvent(sync = true)
    public void onKickOff(IAuthClient_onKickOff_EventArgs busEventArgs) {
        removeBuyWallThumpGiftRunnable();
        CoreFactory.getCore(IGiftCore.class).cleanWallThumpConditionEntity();

    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind and unbind cycles.
        if (mGiftModuleSniperEventBinder == null) {
            mGiftModuleSniperEventBinder = new GiftModule$$EventBinder();
        }
        mGiftModuleSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Unbinding before any bind does nothing, since the binder is still null.
        if (mGiftModuleSniperEventBinder != null) {
            mGiftModuleSniperEventBinder.unBindEvent();
        }
    }
}
