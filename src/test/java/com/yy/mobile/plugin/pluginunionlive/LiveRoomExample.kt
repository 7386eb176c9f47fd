/*
 * Works through the plug-in's features in sequence inside one Robolectric test method, asserting
 * nothing. The section methods share the default RxBus, the host cores' request list and channel
 * state, YYStore, DanmuTextManager and the danmu line list. Each section clears or resets only the
 * pieces it reads, and whatever it leaves set is seen by the sections after it. Output is lines
 * tagged with a job name in brackets, interleaved with Android log lines.
 */
package com.yy.mobile.plugin.pluginunionlive

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.duowan.mobile.entlive.events.*
import com.duowan.mobile.jsannotation.JsMethod
import com.yy.live.basic.module.management.ELModuleContext
import com.yy.live.module.giftdanmu.DanmuTextManager
import com.yy.live.module.giftdanmu.LiveDanMuUtil
import com.yy.live.module.giftmodule.GiftModule
import com.yy.mobile.RxBus
import com.yy.mobile.baseapi.model.store.YYStore
import com.yy.mobile.plugin.main.events.*
import com.yy.mobile.richtext.RichTextManager.Feature
import com.yy.mobile.ui.banner.BannerConstants
import com.yy.mobile.ui.basicchanneltemplate.Temp
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.basicfunction.ActionInfo
import com.yy.mobile.ui.bottomexpand.BottomExpandFunctionsAdapter
import com.yy.mobile.ui.bottomexpand.BottomExpandFunctionsComponentAnimationListener
import com.yy.mobile.ui.common.halfwindow.HalfWindowDialog
import com.yy.mobile.ui.gift.core.IGiftUICore
import com.yy.mobile.ui.personalcard.component.AnchorPersonalCardComponent
import com.yy.mobile.ui.personalcard.component.BasePersonalCardComponent
import com.yy.mobile.ui.personalcard.component.NormalPersonalCardComponent
import com.yy.mobile.ui.treasurechest.js.RollResponse
import com.yy.mobile.ui.treasurechest.js.SubscribeUid
import com.yy.mobile.ui.treasurechest.spdt.DefaultTreasureChestCore
import com.yy.mobile.util.javascript.apiModule.IApiModule
import com.yy.mobile.ylink.bridge.coreapi.WebPageFragment
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState
import com.yymobile.core.flower.FlowerChinneMessage
import com.yymobile.core.gift.TeamPkFreeGiftNotice
import com.yymobile.core.noble.EntIdentity
import com.yymobile.core.noble.NobleProtocol
import com.yymobile.core.scenepacket.MeetDogPacketTargetEventArg
import com.yymobile.event.infocard.AnchorInfoCardPopupCreateArgs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The start: plays the host app's part for each job of the plug-in and prints what came back.
 * Run it with `mvn -q test -Dtest=LiveRoomExample`.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomExample {
    private val bus = RxBus.getDefault()

    private fun show(job: String, what: Any?) = println("[$job] $what")

    @Test
    fun run() {
        // Routes Android log output, such as the frame-rate line from the bottom-expand animation,
        // to standard output so it appears among the printed lines.
        ShadowLog.stream = System.out
        // Sections run in this fixed order; giftModule and personalCards each clear the shared
        // request list before reading it.
        audienceVideo()
        giftModule()
        danmu()
        personalCards()
        halfWindow()
        treasureChest()
        bottomExpand()
    }

    private fun audienceVideo() {
        val room = launchRoom(snapshotFile())
        val fragment = room.get().audienceVideoViewFragment!!
        val videos = fragment.findViewById<ViewGroup>(R.id.fl_audience_video_container)
        val image = fragment.findViewById<ImageView>(R.id.audience_loading_image)
        // Describes the first view in the video container with its layout size and visibility, or
        // gives null when the container is empty.
        fun video() = videos.getChildAt(0)?.run { "$this ${layoutParams.width}x${layoutParams.height}, visibility $visibility" }
        show("video", "snapshot ${fragment.loadingSnapshot}, second video ${fragment.secondVideoControllerSchema}, video ${video()}")
        // The snapshot file is an 8x8 image, so a bitmap of width 8 means the snapshot has loaded.
        // idleUntil polls because the load finishes on another thread and is handed back to the
        // main looper.
        idleUntil { (image.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.width == 8 }
        show("loading", "the room's snapshot from Glide: ${image.drawable}")
        // The mic is opened on the shared channel link core before the event is posted. It is set
        // back to false once this room is destroyed, so the bare room below starts with the mic
        // closed.
        ICoreManagerBase.getChannelLinkCore().openMic = true
        bus.post(IChannelLinkClient_onPowerUserOpenMic_EventArgs())
        show("video", "after open mic: ${video()}")
        bus.post(SlideChannelEvent(""))
        show("video", "after a slide: ${video()}; loading root background ${fragment.findViewById<View>(R.id.audience_loading_root).background}")
        bus.post(IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs(false))
        show("video", "after stop-switch(false): ${video()}")
        fragment.setLoadingDrawable(ColorDrawable(Color.BLUE))
        show("loading", "after setLoadingDrawable: ${image.drawable}")
        // The room goes through pause, stop and destroy, then the print shows how many video views
        // remain and the loading image's visibility.
        room.pause().stop().destroy()
        show("video", "room destroyed: ${videos.childCount} video views, loading image visibility ${image.visibility}")
        ICoreManagerBase.getChannelLinkCore().openMic = false
        // A second room launched without a snapshot, to print the snapshot and root background it
        // falls back to.
        val bare = launchRoom().get().audienceVideoViewFragment!!
        show("loading", "no extra: snapshot '${bare.loadingSnapshot}', root background ${bare.findViewById<View>(R.id.audience_loading_root).background}")
    }

    private fun giftModule() {
        // The request list, channel state, business id and gift UI core are set first because init
        // reads them. The entertainment business id is what lets a meet-dog event produce a
        // report.
        ICoreManagerBase.requests.clear()
        ICoreManagerBase.getChannelLinkCore().channelState = ChannelState.In_Channel
        Temp.currentBussinessId = "entertainment"
        ICoreManagerBase.registerCore(IGiftUICore::class.java, object : IGiftUICore {
            override fun isGiftComponentShow() = false
            override fun isGiftIconVisible() = true
        })
        val activity = newActivity()
        val container = FrameLayout(activity)
        val module = GiftModule()
        module.init(ELModuleContext(Component(), container), "")
        // Besides init and bind, this runs onPreCreateView and onResume, then idles so work the
        // module handed to the main looper runs before any event is sent.
        module.onPreCreateView(ELModuleContext(Component(), container), "")
        module.onEventBind()
        module.onResume()
        idleMain()
        // Two notices in a row; the print shows the text left in the container's first child and
        // how many views the container holds.
        bus.post(IGiftClient_onTeamPkFreeGiftNotice_EventArgs(TeamPkFreeGiftNotice(3)))
        bus.post(IGiftClient_onTeamPkFreeGiftNotice_EventArgs(TeamPkFreeGiftNotice(5)))
        show("gift", "container: ${(container.getChildAt(0) as android.widget.TextView).text}, ${container.childCount} view")
        // Two meet-dog events; under the entertainment business they yield a single report
        // request.
        bus.post(MeetDogPacketTargetEventArg())
        bus.post(MeetDogPacketTargetEventArg())
        // Sets the noble-first flag and opens a preferences file named after uid 1001, the uid in
        // the response below. The response is held while paused and written on resume.
        EntIdentity.currentNobleGrowthInfo.isNobleFirst = true
        val prefs = activity.getSharedPreferences("AccountPref_1001", 0)
        module.onPause()
        bus.post(IEntIdentityClient_onNobelGrowupCardRsp_EventArgs(NobleProtocol.PMobNobelGrowupCardRsp(1001L)))
        show("gift", "noble response while paused: isCloseNobleTips ${prefs.all}")
        module.onResume()
        show("gift", "after resume: isCloseNobleTips ${prefs.all}")
        // A flower message sent through the bus; each danmu line is printed with the texts its
        // image spans cover.
        bus.post(IFlowerClient_onBecomeChinneMessage_EventArgs(FlowerChinneMessage("Lily", "/{wx hi [noble_2]")))
        show("gift", "danmu lines: ${LiveDanMuUtil.getInstance().danmuLines.map { "$it ${imageSpans(it)}" }}")
        // These events are posted only to run their handlers; nothing is printed for them.
        bus.post(IChannelLinkClient_onJoinChannelSuccess_EventArgs())
        bus.post(IGiftUIListener_onGiftUIHide_EventArgs())
        bus.post(IChannelLinkClient_leaveCurrentChannel_EventArgs())
        bus.post(IAuthClient_onKickOff_EventArgs())
        // The saved state is written into a fresh Bundle and read back under the channelMode key.
        show("gift", "saved channelMode ${Bundle().also { module.onSaveInstanceState(it) }.getBoolean("channelMode")}")
        module.onEventUnBind()
        // Posted after unbinding, so it adds no request to the list printed below.
        bus.post(MeetDogPacketTargetEventArg())
        module.onDispose()
        show("gift", "disposed, container views ${container.childCount}; host requests ${ICoreManagerBase.requests}")
        ICoreManagerBase.requests.clear()
        // A module given no component sends no requests during init.
        GiftModule().init(ELModuleContext(null, container), "")
        show("gift", "init without a component: ${ICoreManagerBase.requests.size} requests")
    }

    private fun danmu() {
        val context = RuntimeEnvironment.getApplication()
        val features = listOf(Feature.CHANNELAIRTICKET, Feature.EMOTICON, Feature.NOBLEGIFEMOTION)
        val line = "hi yymobile://Channel/Live/123/456?from=danmu /{wx [noble_7]"
        // The same line is marked before and after the gif filter is removed. A feature with no
        // registered filter is skipped.
        DanmuTextManager.init()
        show("danmu", "image spans of '$line': ${imageSpans(DanmuTextManager.getSpannableString(context, line, features))}")
        DanmuTextManager.removeGifFilterFeature()
        show("danmu", "after removeGifFilterFeature: ${imageSpans(DanmuTextManager.getSpannableString(context, line, features))}")
    }

    /**
     * Shows the card with uid 2024 and the given dim flag. It then prints the window size, whether
     * flag bit 2 is set, the dim amount, and whether the anchor and yy level views are visible.
     */
    private fun <T : DialogFragment> card(card: T, dim: Boolean): T {
        showDialog(card, Bundle().apply {
            putLong(BasePersonalCardComponent.KEY_UID, 2024L)
            putBoolean(BasePersonalCardComponent.KEY_HAS_DIM_BEHIND, dim)
        })
        val window = card.dialog.window!!.attributes
        fun shown(id: Int) = card.view!!.findViewById<View>(id).visibility == View.VISIBLE
        show("card", "${card.javaClass.simpleName}: ${window.width}x${window.height}, dim ${window.flags and 2 != 0} " +
                "${window.dimAmount}, anchor level ${shown(R.id.personal_card_anchor_level)}, yy level ${shown(R.id.personal_card_yy_level)}")
        return card
    }

    private fun personalCards() {
        ICoreManagerBase.requests.clear()
        // Subscribed before the anchor card is shown so its creation event is caught; the
        // subscription is disposed at the end of the section.
        val posted = bus.register(AnchorInfoCardPopupCreateArgs::class.java, true).test()
        val anchor = card(AnchorPersonalCardComponent(), true)
        show("card", "posted ${posted.values()}")
        val works = anchor.view!!.findViewById<View>(R.id.personal_card_works)
        // With no listener set, the click goes to the host, and the request list printed next
        // shows it.
        works.performClick()
        show("card", "works clicked: host requests ${ICoreManagerBase.requests}")
        // A listener that returns true takes the next click. It stays set for the no-network click
        // as well.
        anchor.mPersonalCardListener = BasePersonalCardComponent.OnWorkClickListener { show("card", "listener took the click for $it"); true }
        works.performClick()
        // The active network is cleared before the third click, and the print shows the latest
        // toast text.
        shadowOf(anchor.activity!!.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        works.performClick()
        show("card", "works clicked with no network: toast '${ShadowToast.getTextOfLatestToast()}'")
        card(NormalPersonalCardComponent(), false)
        posted.dispose()
    }

    private fun halfWindow() {
        fun open(url: String) = showDialog(HalfWindowDialog(), Bundle().apply { putString("url", url) })
        val dialog = open("https://example.test/chest.html?height=300")
        val page = dialog.childFragmentManager.findFragmentById(R.id.half_window_container) as WebPageFragment
        val web = shadowOf(page.webView)
        // Runs the WebView client's page-load callbacks as a successful load would.
        web.performSuccessfulPageLoadClientCallbacks()
        show("halfwindow", "height ${dialog.dialog.window!!.attributes.height}, page ${web.lastLoadedUrl}")
        val bridge = web.getJavascriptInterface(WebPageFragment.BRIDGE) as WebPageFragment.Bridge
        // The bridge answers closeHalfWindow at once. The onClose callback script and the
        // dismissal happen only after idleMain.
        show("halfwindow", "the page calls ui.closeHalfWindow: ${bridge.invoke("ui", "closeHalfWindow", "{}", "onClose")}")
        idleMain()
        show("halfwindow", "the page's callback ran ${web.lastEvaluatedJavascript}, dialog shown ${dialog.isAdded}")
        // A page without a height query, closed through the bus event instead of the bridge.
        val again = open("https://example.test/chest.html")
        bus.post(IWebViewClient_closeActWindow_EventArgs())
        idleMain()
        show("halfwindow", "closeActWindow posted: dialog shown ${again.isAdded}")
        val empty = open("")
        // An empty url adds no page. fragments may be null, hence the fallback to 0.
        show("halfwindow", "empty url: height ${empty.dialog.window!!.attributes.height}, pages ${empty.childFragmentManager.fragments?.size ?: 0}")
    }

    /** Calls a page method as the page bridge does: by its @JsMethod name. */
    private fun callFromPage(module: Any, method: String, vararg args: Any) {
        try {
            // first throws NoSuchElementException when no method carries that name. An exception
            // raised inside the invoked method arrives wrapped in InvocationTargetException and is
            // printed with its cause. args needs at least one value, since the catch prints
            // args[0].
            module.javaClass.methods.first { it.getAnnotation(JsMethod::class.java)?.methodName == method }.invoke(module, *args)
        } catch (e: java.lang.reflect.InvocationTargetException) {
            show("treasure", "$method(${args[0]}) threw ${e.cause}")
        }
    }

    private fun treasureChest() {
        // Valid JSON, empty JSON, and text that is not JSON. The last one throws from inside the
        // page method and is printed instead.
        for (json in listOf("""{"isRollSuccess":true,"leftNum":2,"countDown":30}""", "{}", "not json")) {
            callFromPage(RollResponse(), "rollResponse", json)
        }
        // YYStore.actions is not cleared here, so any earlier entries are printed too.
        show("treasure", "store actions ${YYStore.actions}")
        val callback = IApiModule.IJSCallback { show("treasure", "page callback $it") }
        // The same uid is sent twice: the first call follows it and the second fails with the
        // core's already-followed message.
        callFromPage(SubscribeUid(), "subscribeUid", """{"uid":8848}""", callback)
        callFromPage(SubscribeUid(), "subscribeUid", """{"uid":8848}""", callback)
        // With top mic 0, unparseable input has no uid to fall back to, and the page gets an error
        // answer.
        ICoreManagerBase.getChannelLinkCore().currentTopMicId = 0
        callFromPage(SubscribeUid(), "subscribeUid", "oops", callback)
        // Callbacks are delivered through the main looper, so idleMain runs them before the follow
        // state is queried.
        idleMain()
        show("treasure", "8848 followed: ${DefaultTreasureChestCore().querySubscribeObservable(8848).blockingGet()}")
    }

    private fun bottomExpand() {
        val activity = newActivity()
        val entries = listOf("Share" to "share", "Noble" to "noble").map { (name, tag) ->
            ActionInfo(name, R.drawable.icon_noble, tag, ActionInfo.OnActionClickListener { show("bottom", "$name clicked") })
        }
        val adapter = BottomExpandFunctionsAdapter(entries, setOf("noble"))
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val holder = adapter.onCreateViewHolder(parent, 0)
        // Binding position 1 and then 0 on one holder shows the red dot set and then cleared on
        // rebind. Each bind is followed by a click.
        for (position in listOf(1, 0)) {
            adapter.onBindViewHolder(holder, position)
            show("bottom", "entry $position of ${adapter.itemCount}: '${holder.title?.text}', red dot ${holder.moreRed?.visibility == View.VISIBLE}")
            holder.itemView.performClick()
        }
        val animation = AlphaAnimation(0f, 1f).apply { duration = 300 }
        animation.setAnimationListener(BottomExpandFunctionsComponentAnimationListener(parent))
        parent.startAnimation(animation)
        // Forty 16 ms steps, 640 ms in all, cover the 300 ms animation, so its end is reached and
        // the frame-rate line is logged.
        repeat(40) { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        for (link in listOf("yymobile://Channel/Live/12/34?x=1", "yymobile://Channel/Live/12/34")) {
            // matchEntire requires the whole link to match, and null is printed when it does not.
            // drop(1) removes the whole-match group, leaving only the capture groups.
            show("banner", "$link groups ${Regex(BannerConstants.JUMP_COMMAND_REGEX).matchEntire(link)?.groupValues?.drop(1)}")
        }
    }
}
