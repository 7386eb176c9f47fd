/*
 * A FrameLayout that plays the audience video area of a live room and is driven through
 * fragment-style calls (onResume, onStop, onDestroy) by its owner. Construction inflates the
 * layout and builds a video view controller, a loading controller, a mic card controller and,
 * inside a LiveTemplateActivity, a second-video user info controller. The video controller is an
 * anchor-mode one while the channel link core reports the mic open, and an audience one otherwise.
 * Bus handlers are bound on attach and unbound on detach, and they swap or reconfigure controllers
 * on mic-open, channel-slide and audio/video switch events. Most methods dereference controllers
 * with !!, so they must not run after onDestroy.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.component

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.duowan.mobile.entlive.events.IChannelLinkClient_onPowerUserOpenMic_EventArgs
import com.duowan.mobile.entlive.events.SlideChannelEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.RxBus
import com.yy.mobile.android.arouter.launcher.ARouter
import com.yy.mobile.plugin.main.events.IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.AudienceVideoEnableManager
import com.yy.mobile.ui.activity.GlobalActivityManager
import com.yy.mobile.ui.meidabasicvideoview.compat.biz.miccard.MicCardController
import com.yy.mobile.ui.meidabasicvideoview.compat.loading.AudienceVideoLoadingController
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.MixLayoutParsersFactory
import com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout.OriginLayoutParsersFactory
import com.yy.mobile.ui.meidabasicvideoview.compat.video.AnchorModeVideoViewController
import com.yy.mobile.ui.meidabasicvideoview.compat.video.AudienceVideoViewController
import com.yy.mobile.ui.meidabasicvideoview.compat.video.IVideoViewController
import com.yy.mobile.ui.programinfo.ISecondVideoInfoFactory
import com.yy.mobile.ui.programinfo.ISecondVideoUserInfoController
import com.yy.mobile.ui.programinfo.SecondVideoUserInfoController
import com.yy.mobile.ui.ylink.LiveTemplateActivity
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.flowmanagement.compatiblecore.audience.TimeCostStatistics

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Not an Android Fragment but a view; its owner calls the lifecycle methods below by hand.
 */
class AudienceVideoViewFragment : FrameLayout {

    /**
     * Flipped by init on its first run so that inflation and controller creation happen once per
     * instance.
     */
    private val inited = AtomicBoolean(false)

    protected var mRootView: View? = null
    protected var mVideoParent: ViewGroup? = null
    protected var mVideoViewController: IVideoViewController? = null
    private var mLoadingController: AudienceVideoLoadingController? = null
    /**
     * Null during construction; initVideoFragment sets it to the intent's screenshot URL, or to
     * the empty string when the extra map or the key is missing.
     */
    @JvmField
    var loadingSnapshot: String? = null

    private var mMicCardController: MicCardController? = null
    private var mSecondVideoUserInfoController: ISecondVideoUserInfoController? = null
    /**
     * ARouter path that initSecondVideoController resolves; the constructor uses this default, and
     * initVideoFragment replaces it.
     */
    @JvmField var secondVideoControllerSchema = "/SecondVideo/UserInfo/Default"

    /**
     * Created on the first attach and reused on later attaches.
     */
    private var mAudienceVideoViewFragmentSniperEventBinder: EventBinder<AudienceVideoViewFragment>? = null

    /**
     * Adding at index 0 puts this view behind every existing child of frameLayout, filling it
     * through MATCH_PARENT.
     */
    fun initVideoFragment(intent: Intent?, frameLayout: FrameLayout) {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        frameLayout.addView(this, 0)

        // For example, an extra map of {"channel_screenshot_url" to "u"} gives "u", a map without
        // that key gives the empty string, and a missing extra gives the empty string too.
        loadingSnapshot = (intent?.getSerializableExtra("channel_mobile_extend_info") as HashMap<String, String>?)
                ?.run { this["channel_screenshot_url"] ?: "" }
                ?: ""
        // init ran in the constructor, before the snapshot was known: hand it to the loading controller now.
        mLoadingController?.updateSnapshot(loadingSnapshot)
        // Must be assigned before initSecondVideoController runs, because that method reads it for
        // the ARouter lookup.
        secondVideoControllerSchema = "/MeipaiSecondVideo/UserInfo/Meipai"
        // init resolved the default route in the constructor: release that controller and resolve this one.
        mSecondVideoUserInfoController?.release()
        mSecondVideoUserInfoController = null
        initSecondVideoController()
    }

    // Runs only once, even though several constructors may reach it
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // compareAndSet returns true only for the first caller, so the block body runs at most
        // once.
        if (inited.compareAndSet(false, true)) {
            MLog.info(TAG, "onCreateView called, this: %s", this)


            mRootView = View.inflate(context, getRootViewResId(), null)
            addView(mRootView)

            // Looked up before the controller is built, since the video controller draws into this
            // container.
            mVideoParent = mRootView?.findViewById(R.id.fl_audience_video_container)
            mVideoViewController = createVideoViewController(mVideoParent)
            // Takes loadingSnapshot as it stands now; initVideoFragment hands it the room's own later.
            mLoadingController = createVideoLoadingController()
            // Built from the same inflated root, after the video and loading controllers.
            mMicCardController = createMicCardController(mRootView)

            // Depends on the current activity, so it must run while a LiveTemplateActivity is on
            // top; otherwise the controller stays null and onDestroy has none to release.
            initSecondVideoController()
            // Runs last because it needs mVideoViewController to exist.
            checkAudioMode()


        }

    }

    /**
     * Nothing to do here; all setup already happened in the constructor.
     */
    fun onCreate() {

    }

    protected fun getRootViewResId() = R.layout.fragment_audience_videoview

    protected fun createMicCardController(view: View?): MicCardController {
        return MicCardController(view)
    }

    /**
     * If the route resolves to an ISecondVideoInfoFactory, that factory builds the controller; any
     * other result falls back to the default SecondVideoUserInfoController. Both use the top
     * activity's support fragment manager.
     */
    private fun initSecondVideoController() {
        val topActivity = GlobalActivityManager.INSTANCE.currentActivity

        if (topActivity !is LiveTemplateActivity) {
            return
        }
        val factory = ARouter.getInstance().build(secondVideoControllerSchema).navigation()
        mSecondVideoUserInfoController = if (factory is ISecondVideoInfoFactory) {
            factory.createSecondVideoController(topActivity.supportFragmentManager)
        } else {
            SecondVideoUserInfoController(topActivity.supportFragmentManager)
        }
    }

    private fun checkAudioMode() {
        // Only a disabled-video state triggers anything; when video is enabled, the method leaves
        // controllers as built.
        val isVideoEnable = AudienceVideoEnableManager.getInstance().isVideoEnable()
        if (!isVideoEnable) {
            MLog.info(TAG, "notifyAudioMode on component created")
            // The binder is bound on attach, after this post, so this fragment's controller is told directly.
            mVideoViewController?.setVideoEnable(false)
            // The post tells other listeners to enter audio mode; the false flag means video is
            // off.
            RxBus.getDefault().post(IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs(false))
        }
    }

    /**
     * Decides by the mic state at call time. With the mic open, the result is an
     * AnchorModeVideoViewController with the current orientation and the non-mix origin parsers;
     * otherwise it is an AudienceVideoViewController with the mix-layout parsers.
     */
    protected fun createVideoViewController(videoParent: ViewGroup?): IVideoViewController {
        val hasOpenMic = ICoreManagerBase.getChannelLinkCore().isOpenMic()
        MLog.info(TAG, "createVideoViewController called with: hasOpenMic = [$hasOpenMic]")


        return if (hasOpenMic) {
            AnchorModeVideoViewController(
                    videoParent, orientation,
                    OriginLayoutParsersFactory.getOldTemplateLayoutParsers()
            )

        } else {
            AudienceVideoViewController(
                    videoParent,
                    MixLayoutParsersFactory.getOldTemplateParsers()

            )

        }
    }

    protected fun createVideoLoadingController(): AudienceVideoLoadingController {
        return AudienceVideoLoadingController(mRootView, loadingSnapshot)
    }

    /**
     * Calling it twice is harmless, because the second call sees an anchor-mode controller and
     * returns. Otherwise the old video view is removed before the replacement is built in the same
     * container.
     */
    @BusEvent(sync = true)
    fun onSwitchToAnchorMode(eventArgs: IChannelLinkClient_onPowerUserOpenMic_EventArgs?) {
        MLog.info(TAG, "onSwitchToAnchorMode called")

        if (mVideoViewController is AnchorModeVideoViewController) {
            MLog.info(TAG, "onSwitchToAnchorMode called, current video controller is in anchor mode, do nothing")
            return
        }

        MLog.info(TAG, "onSwitchToAnchorMode called, switch to anchor mode")
        // Throws if the event arrives after onDestroy has cleared the controller.
        mVideoViewController!!.removeVideoView()
        mVideoViewController = AnchorModeVideoViewController(
                mVideoParent,
                orientation,
                OriginLayoutParsersFactory.getOldTemplateLayoutParsers()
        )
    }

    @BusEvent
    fun onSlideChannel(event: SlideChannelEvent) {
        // A slide recreates the controller only when its type no longer matches the mic state. The
        // snapshot is updated in either case.
        if (needToRecreateVideoViewController()) {
            MLog.info(TAG, "onChannelSlide， recreate video view controller")
            mVideoViewController?.removeVideoView()
            mVideoViewController = createVideoViewController(mVideoParent)
        }
        // The new channel's thumbnail replaces the previous snapshot shown while loading.
        mLoadingController!!.updateSnapshot(event.thumb)
    }

    /**
     * With the mic open, it returns true unless the controller is an
     * AnchorModeVideoViewController; with the mic closed, it returns true unless the controller is
     * an AudienceVideoViewController.
     */
    private fun needToRecreateVideoViewController(): Boolean {
        val hasOpenMic = ICoreManagerBase.getChannelLinkCore().isOpenMic()
        val reCreate = (hasOpenMic && mVideoViewController !is AnchorModeVideoViewController)
                || (!hasOpenMic && mVideoViewController !is AudienceVideoViewController)
        MLog.info(
                TAG, "needToRecreateVideoViewController called, " +
                "needToReCreate: %b, hasOpenMic: %b, mVideoViewController: %s", reCreate, hasOpenMic, mVideoViewController
        )
        return reCreate
    }


    /**
     * Read fresh from resources on each access, so new anchor-mode controllers get the orientation
     * current at that moment.
     */
    protected val orientation: Int
        get() = resources.configuration.orientation

    @BusEvent
    fun onVideoAudioModeSwitch(eventArgs: IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs) {
        MLog.info(TAG, "onVideoAudioModeSwitch called with: eventArgs = [$eventArgs]")


        // The safe call makes this a no-op once onDestroy has nulled the controller.
        mVideoViewController?.setVideoEnable(eventArgs.isVideoEnable)
    }

    fun onStop() {

        MLog.info(TAG, "onStop called, this: %s", this)

        // Forwards the stop to the video controller; this throws after onDestroy.
        mVideoViewController!!.onStop()
    }

    fun onPause() {

    }


    fun onResume() {
        MLog.info(TAG, "onResume called, this: %s", this)

        // Starts the timing task before the controller resumes, so the controller's resume work
        // falls inside the measured span.
        TimeCostStatistics.startTask("loadVideoComponentTimeCost")
        mVideoViewController!!.onResume()

    }


    /**
     * Releases every controller in turn and clears the references; each !! throws if its
     * controller was never created or was already destroyed. The second video controller is only
     * made in a LiveTemplateActivity, so it may be null.
     */
    fun onDestroy() {
        MLog.info(TAG, "onDestroyView called, this: %s", this)

        mVideoViewController!!.release()
        mVideoViewController = null
        mLoadingController!!.release()
        mLoadingController = null
        mSecondVideoUserInfoController?.release()
        mSecondVideoUserInfoController = null
        mMicCardController!!.release()
        mMicCardController = null
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The new orientation comes from newConfig, not from resources, because the view may not
        // reflect the change yet.
        mVideoViewController!!.switchOrientation(newConfig.orientation)
        // Landscape and undefined orientations both pass false.
        mMicCardController!!.onOrientationChange(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    fun hideMicCard() {
        // Null-safe, so calling it after onDestroy or after a null mic card controller is set does
        // nothing.
        mMicCardController?.hideRootView()
    }


    fun setLoadingDrawable(d: Drawable?) {
        // Requires a loading controller, so it throws after onDestroy.
        mLoadingController!!.updateLoadingDrawable(d)
    }

    /**
     * The replacement takes over the current snapshot and loading drawable. The drawable is read
     * before the old controller is released, and this throws if no loading controller exists.
     */
    fun setLoadingController(loadingController: AudienceVideoLoadingController) {
        loadingController.updateSnapshot(loadingSnapshot)
        loadingController.updateLoadingDrawable(mLoadingController!!.loadingDrawable)
        mLoadingController!!.release()
        mLoadingController = loadingController
    }


    /**
     * Releases the previous controller first. Passing null leaves none, after which
     * onConfigurationChanged and onDestroy throw on their !!.
     */
    fun setMicCardController(micCardController: MicCardController?) {
        mMicCardController?.release()
        mMicCardController = micCardController
    }

    /**
     * Returns the inflated layout rather than the topmost view of the window hierarchy that
     * View.getRootView normally gives.
     */
    override fun getRootView() = mRootView!!

    /**
     * Used when the view is created in code; the other two constructors serve inflation from XML,
     * and every constructor ends up in init.
     */
    constructor(context: Context) : super(context) {
        init(context, null, 0)
        MLog.info(TAG, "constructor1")

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MLog.info(TAG, "constructor2")

        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MLog.info(TAG, "constructor3")

        init(context, attrs, defStyleAttr)
    }

    /**
     * Binds on every attach, so a view that is detached and reattached receives bus events again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (mAudienceVideoViewFragmentSniperEventBinder == null) {
            mAudienceVideoViewFragmentSniperEventBinder = `AudienceVideoViewFragment$$EventBinder`()
        }
        mAudienceVideoViewFragmentSniperEventBinder!!.bindEvent(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detaching, none of the @BusEvent handlers above receive events until the next
        // attach.
        mAudienceVideoViewFragmentSniperEventBinder?.unBindEvent()
    }

    companion object {


        const val TAG = "AudienceVideoViewFragment"

        /**
         * Returns the fragment held by the current activity if it is a LiveTemplateActivity; any
         * other top activity gives null.
         */
        @JvmStatic
        val audienceVideoViewFragment: AudienceVideoViewFragment?
            get() {
                val topActivity = GlobalActivityManager.INSTANCE.currentActivity
                return if (topActivity is LiveTemplateActivity) topActivity.audienceVideoViewFragment else null
            }
    }
}
