package com.yy.mobile.plugin.pluginunionlive

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.style.ImageSpan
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
import com.yy.mobile.ui.ylink.LiveTemplateActivity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.FileOutputStream

/**
 * The start: does the host app's part for each job of the plug-in and prints what came back.
 * Run it with `mvn -q test -Dtest=LiveRoomExample`.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomExample {

    private fun show(job: String, what: Any?) = println("[$job] $what")

    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun spans(text: Spannable) = text.getSpans(0, text.length, ImageSpan::class.java)
        .joinToString { "'${text.subSequence(text.getSpanStart(it), text.getSpanEnd(it))}'" }

    private fun snapshotFile(): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "snapshot.png")
        FileOutputStream(file).use {
            android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888)
                .apply { eraseColor(Color.RED) }.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        return file.path
    }

    @Test
    fun run() {
        ShadowLog.stream = System.out
        audienceVideo()
        giftModule()
        danmu()
        personalCards()
        halfWindow()
        treasureChest()
        bottomExpand()
    }

    private fun audienceVideo() {
        val job = "video"
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveTemplateActivity::class.java)
            .putExtra("channel_mobile_extend_info", hashMapOf("channel_screenshot_url" to snapshotFile()))
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, intent).setup()
        val fragment = room.get().audienceVideoViewFragment!!
        val videos = fragment.findViewById<ViewGroup>(R.id.fl_audience_video_container)
        val image = fragment.findViewById<ImageView>(R.id.audience_loading_image)
        fun videoView() = videos.getChildAt(0)?.let { "${it.javaClass.simpleName} ${it.layoutParams.width}x${it.layoutParams.height} visibility ${it.visibility}" }
        show(job, "snapshot ${fragment.loadingSnapshot}, schema ${fragment.secondVideoControllerSchema}, video view ${videoView()}")
        idleUntil { image.drawable != null }
        show(job, "loading image after Glide: ${image.drawable}")
        ICoreManagerBase.getChannelLinkCore().openMic = true
        RxBus.getDefault().post(IChannelLinkClient_onPowerUserOpenMic_EventArgs())
        show(job, "after open mic: video view ${videoView()}")
        RxBus.getDefault().post(SlideChannelEvent(""))
        show(job, "after slide with an empty thumb: root background ${fragment.findViewById<View>(R.id.audience_loading_root).background}")
        RxBus.getDefault().post(IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs(false))
        show(job, "after stop-switch(false): video view ${videoView()}")
        fragment.setLoadingDrawable(ColorDrawable(Color.BLUE))
        show(job, "after setLoadingDrawable: loading image ${image.drawable}")
        room.pause().stop().destroy()
        show(job, "room destroyed, video views left: ${videos.childCount}, loading image visibility ${image.visibility}")
        ICoreManagerBase.getChannelLinkCore().openMic = false
        val bare = Robolectric.buildActivity(LiveTemplateActivity::class.java).setup().get().audienceVideoViewFragment!!
        show(job, "without extra: snapshot '${bare.loadingSnapshot}', root background ${bare.findViewById<View>(R.id.audience_loading_root).background}")
    }

    private fun giftModule() {
        val job = "gift"
        ICoreManagerBase.requests.clear()
        ICoreManagerBase.getChannelLinkCore().channelState = ChannelState.In_Channel
        Temp.currentBussinessId = "entertainment"
        ICoreManagerBase.registerCore(IGiftUICore::class.java, object : IGiftUICore {
            override fun isGiftComponentShow() = false
            override fun isGiftIconVisible() = true
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        val module = GiftModule()
        module.init(ELModuleContext(Component(), container), "")
        module.onPreCreateView(ELModuleContext(Component(), container), "")
        module.onEventBind()
        module.onResume()
        idleUntil { false }
        val bus = RxBus.getDefault()
        bus.post(IGiftClient_onTeamPkFreeGiftNotice_EventArgs(TeamPkFreeGiftNotice(3)))
        bus.post(IGiftClient_onTeamPkFreeGiftNotice_EventArgs(TeamPkFreeGiftNotice(5)))
        show(job, "container holds ${container.childCount} view(s): ${(container.getChildAt(0) as android.widget.TextView).text}")
        bus.post(MeetDogPacketTargetEventArg())
        bus.post(MeetDogPacketTargetEventArg())
        EntIdentity.currentNobleGrowthInfo.isNobleFirst = true
        module.onPause()
        bus.post(IEntIdentityClient_onNobelGrowupCardRsp_EventArgs(NobleProtocol.PMobNobelGrowupCardRsp(1001L)))
        val prefs = activity.getSharedPreferences("AccountPref_1001", 0)
        show(job, "noble response while paused: isCloseNobleTips set ${prefs.contains("isCloseNobleTips")}")
        module.onResume()
        show(job, "after resume: isCloseNobleTips = ${prefs.getBoolean("isCloseNobleTips", true)}")
        bus.post(IFlowerClient_onBecomeChinneMessage_EventArgs(FlowerChinneMessage("Lily", "/{wx hi [noble_2]")))
        show(job, "danmu lines: ${LiveDanMuUtil.getInstance().danmuLines}")
        bus.post(IChannelLinkClient_onJoinChannelSuccess_EventArgs(null))
        bus.post(IGiftUIListener_onGiftUIHide_EventArgs())
        bus.post(IChannelLinkClient_leaveCurrentChannel_EventArgs())
        bus.post(IAuthClient_onKickOff_EventArgs())
        val state = Bundle().also { module.onSaveInstanceState(it) }
        show(job, "saved channelMode = ${state.getBoolean("channelMode")}")
        module.onEventUnBind()
        bus.post(MeetDogPacketTargetEventArg())
        module.onDispose()
        show(job, "after dispose the container holds ${container.childCount} view(s)")
        show(job, "host requests: ${ICoreManagerBase.requests}")
        ICoreManagerBase.requests.clear()
        GiftModule().init(ELModuleContext(null, container), "")
        show(job, "init without a component: ${ICoreManagerBase.requests.size} requests")
    }

    private fun danmu() {
        val job = "danmu"
        val context = RuntimeEnvironment.getApplication()
        DanmuTextManager.init()
        val features = listOf(Feature.CHANNELAIRTICKET, Feature.EMOTICON, Feature.NOBLEGIFEMOTION)
        val line = "hi yymobile://Channel/Live/123/456?from=danmu /{wx [noble_7]"
        show(job, "spans of '$line': ${spans(DanmuTextManager.getSpannableString(context, line, features))}")
        DanmuTextManager.removeGifFilterFeature()
        show(job, "after removeGifFilterFeature: ${spans(DanmuTextManager.getSpannableString(context, line, features))}")
    }

    private fun <T : DialogFragment> openCard(card: T, uid: Long, dim: Boolean): T {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        card.arguments = Bundle().apply {
            putLong(BasePersonalCardComponent.KEY_UID, uid)
            putBoolean(BasePersonalCardComponent.KEY_HAS_DIM_BEHIND, dim)
        }
        card.show(activity.supportFragmentManager, "card")
        activity.supportFragmentManager.executePendingTransactions()
        return card
    }

    private fun describe(card: DialogFragment): String {
        val window = card.dialog.window!!
        val view = card.view!!
        return "window ${window.attributes.width}x${window.attributes.height}, dim ${window.attributes.flags and 2 != 0} " +
            "${window.attributes.dimAmount}, anchor level ${view.findViewById<View>(R.id.personal_card_anchor_level).visibility == View.VISIBLE}, " +
            "yy level ${view.findViewById<View>(R.id.personal_card_yy_level).visibility == View.VISIBLE}"
    }

    private fun personalCards() {
        val job = "card"
        ICoreManagerBase.requests.clear()
        val posted = RxBus.getDefault().register(AnchorInfoCardPopupCreateArgs::class.java, true).test()
        val anchor = openCard(AnchorPersonalCardComponent(), 2024L, true)
        show(job, "anchor card: ${describe(anchor)}, posted ${posted.values()}")
        val works = anchor.view!!.findViewById<View>(R.id.personal_card_works)
        works.performClick()
        show(job, "works clicked with no listener: ${ICoreManagerBase.requests}")
        anchor.mPersonalCardListener = BasePersonalCardComponent.OnWorkClickListener { uid -> show(job, "listener took the click for $uid"); true }
        works.performClick()
        val network = shadowOf(anchor.activity!!.getSystemService(android.net.ConnectivityManager::class.java))
        network.setActiveNetworkInfo(null)
        works.performClick()
        show(job, "works clicked with no network: toast '${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}'")
        show(job, "normal card: ${describe(openCard(NormalPersonalCardComponent(), 7L, false))}")
        posted.dispose()
    }

    private fun openHalfWindow(url: String): HalfWindowDialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = HalfWindowDialog()
        dialog.arguments = Bundle().apply { putString("url", url) }
        dialog.show(activity.supportFragmentManager, "half")
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun halfWindow() {
        val job = "halfwindow"
        val dialog = openHalfWindow("https://example.test/chest.html?height=300")
        val page = dialog.childFragmentManager.findFragmentById(R.id.half_window_container) as WebPageFragment
        shadowOf(page.webView).performSuccessfulPageLoadClientCallbacks()
        show(job, "height ${dialog.dialog.window!!.attributes.height}, page ${shadowOf(page.webView).lastLoadedUrl}")
        val bridge = shadowOf(page.webView).getJavascriptInterface(WebPageFragment.BRIDGE) as WebPageFragment.Bridge
        show(job, "page asks ui.closeHalfWindow, answer ${bridge.invoke("ui", "closeHalfWindow", "{}", "onClose")}")
        shadowOf(Looper.getMainLooper()).idle()
        show(job, "callback run in the page: ${shadowOf(page.webView).lastEvaluatedJavascript}, dialog added ${dialog.isAdded}")
        val again = openHalfWindow("https://example.test/chest.html")
        RxBus.getDefault().post(IWebViewClient_closeActWindow_EventArgs())
        shadowOf(Looper.getMainLooper()).idle()
        show(job, "closeActWindow posted: dialog added ${again.isAdded}")
        val empty = openHalfWindow("")
        show(job, "empty url: height ${empty.dialog.window!!.attributes.height}, pages ${empty.childFragmentManager.fragments?.size ?: 0}")
    }

    private fun callPage(module: Any, method: String, vararg args: Any) {
        module.javaClass.methods.first { it.getAnnotation(JsMethod::class.java)?.methodName == method }.invoke(module, *args)
    }

    private fun treasureChest() {
        val job = "treasure"
        callPage(RollResponse(), "rollResponse", """{"isRollSuccess":true,"leftNum":2,"countDown":30}""")
        callPage(RollResponse(), "rollResponse", "{}")
        try {
            callPage(RollResponse(), "rollResponse", "not json")
        } catch (e: java.lang.reflect.InvocationTargetException) {
            show(job, "bad JSON: ${e.cause}")
        }
        show(job, "store actions: ${YYStore.actions}")
        val callback = IApiModule.IJSCallback { show(job, "page callback $it") }
        callPage(SubscribeUid(), "subscribeUid", """{"uid":8848}""", callback)
        callPage(SubscribeUid(), "subscribeUid", """{"uid":8848}""", callback)
        ICoreManagerBase.getChannelLinkCore().currentTopMicId = 0
        callPage(SubscribeUid(), "subscribeUid", "oops", callback)
        shadowOf(Looper.getMainLooper()).idle()
        show(job, "8848 followed: ${DefaultTreasureChestCore().querySubscribeObservable(8848).blockingGet()}")
    }

    private fun bottomExpand() {
        val job = "bottom"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val entries = listOf(
            ActionInfo("Share", R.drawable.icon_plane20, "share", ActionInfo.OnActionClickListener { show(job, "Share clicked") }),
            ActionInfo("Noble", R.drawable.icon_noble, "noble", ActionInfo.OnActionClickListener { show(job, "Noble clicked") }))
        val adapter = BottomExpandFunctionsAdapter(entries, setOf("noble"))
        val parent = FrameLayout(activity)
        val holder = adapter.onCreateViewHolder(parent, 0)
        for (position in listOf(1, 0)) {
            adapter.onBindViewHolder(holder, position)
            show(job, "entry $position of ${adapter.itemCount}: '${holder.title?.text}', red dot visible ${holder.moreRed?.visibility == View.VISIBLE}")
            holder.itemView.performClick()
        }
        activity.setContentView(parent)
        val animation = AlphaAnimation(0f, 1f).apply { duration = 300 }
        animation.setAnimationListener(BottomExpandFunctionsComponentAnimationListener(parent))
        parent.startAnimation(animation)
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)) }
        for (link in listOf("yymobile://Channel/Live/12/34?x=1", "yymobile://Channel/Live/12/34")) {
            val match = Regex(BannerConstants.JUMP_COMMAND_REGEX).matchEntire(link)
            show(job, "$link matches: ${match?.groupValues?.drop(1)}")
        }
    }
}
