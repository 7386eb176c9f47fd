/*
 * Drives GiftModule through its init and event-bind lifecycle against the default RxBus and the
 * shared host cores. setUp empties the shared request list, puts the channel link in the
 * In_Channel state, and registers a gift UI core that reports the component hidden and the icon
 * visible. start() then initialises the module on a FrameLayout and binds its events. Tests post
 * bus events and read back the container's text view, the requests sent and a per-account
 * preferences file. tearDown unbinds so a module stops reacting to posts made by later tests.
 */
package com.yy.mobile.plugin.pluginunionlive

import android.widget.FrameLayout
import android.widget.TextView
import com.duowan.mobile.entlive.events.IGiftClient_onTeamPkFreeGiftNotice_EventArgs
import com.yy.live.basic.module.management.ELModuleContext
import com.yy.live.module.giftmodule.GiftModule
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IEntIdentityClient_onNobelGrowupCardRsp_EventArgs
import com.yy.mobile.plugin.main.events.IGiftUIListener_onGiftIconCreated_EventArgs
import com.yy.mobile.ui.basicchanneltemplate.Temp
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.gift.core.IGiftUICore
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState
import com.yymobile.core.gift.TeamPkFreeGiftNotice
import com.yymobile.core.noble.EntIdentity
import com.yymobile.core.noble.NobleProtocol
import com.yymobile.core.scenepacket.MeetDogPacketTargetEventArg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GiftModuleTest {
    private val bus = RxBus.getDefault()
    /**
     * One list serves the whole run, each entry written as Interface.method(args), so it must be
     * cleared before each test.
     */
    private val requests = ICoreManagerBase.requests
    private val activity = newActivity()
    private val container = FrameLayout(activity)
    private val module = GiftModule()

    @Before
    fun setUp() {
        requests.clear()
        ICoreManagerBase.getChannelLinkCore().channelState = ChannelState.In_Channel
        ICoreManagerBase.registerCore(IGiftUICore::class.java, object : IGiftUICore {
            override fun isGiftComponentShow() = false
            override fun isGiftIconVisible() = true
        })
    }

    @After
    fun tearDown() = module.onEventUnBind()

    /**
     * init must come before onEventBind. A null component is allowed; init then sends no requests
     * and adds no view.
     */
    private fun start(component: Component? = Component()) {
        module.init(ELModuleContext(component, container), "")
        module.onEventBind()
    }

    @Test
    fun pkNoticeOnTheBusAnimatesInTheContainer() {
        // Subscribing before start catches the icon-created event. That event is handed to the
        // main looper rather than posted during start, so none arrives until idleMain.
        val iconCreated = bus.register(IGiftUIListener_onGiftIconCreated_EventArgs::class.java, true).test()
        start()
        iconCreated.assertNoValues()
        idleMain()
        iconCreated.assertValueCount(1)
        bus.post(IGiftClient_onTeamPkFreeGiftNotice_EventArgs(TeamPkFreeGiftNotice(3)))
        assertEquals("PK free gift x3", (container.getChildAt(0) as TextView).text)
        // Starting with a component sends these three requests in this order. The notice of 3 sets
        // the text of the container's first child.
        assertEquals(listOf("IFlowerCore.requestFlowerInfo()", "IFirstRechargeCore.queryFirstConsumeInfo()",
                "INNobleCore.setGiftModule(true)"), requests)
    }

    @Test
    fun meetDogReportedOnceAndOnlyForEntertainment() {
        start()
        // Dropping the start-up requests leaves only what the meet-dog events cause.
        requests.clear()
        Temp.currentBussinessId = "game"
        bus.post(MeetDogPacketTargetEventArg())
        assertEquals(emptyList<String>(), requests)
        Temp.currentBussinessId = "entertainment"
        // Two posts under the entertainment business give a single report, and the earlier post
        // under another business gave none.
        bus.post(MeetDogPacketTargetEventArg())
        bus.post(MeetDogPacketTargetEventArg())
        assertEquals(listOf("IScenePacketCore.reportMeetDogPacketTargetUid()"), requests)
    }

    @Test
    fun nobleEffectDeferredWhilePausedAndReplayedOnce() {
        // The preferences file name ends with the uid carried by the noble response, 77 here.
        val prefs = activity.getSharedPreferences("AccountPref_77", 0)
        EntIdentity.currentNobleGrowthInfo.isNobleFirst = true
        start()
        module.onPause()
        bus.post(IEntIdentityClient_onNobelGrowupCardRsp_EventArgs(NobleProtocol.PMobNobelGrowupCardRsp(77L)))
        // While the module is paused, the noble response writes nothing.
        assertFalse(prefs.contains("isCloseNobleTips"))
        module.onResume()
        assertEquals(false, prefs.all["isCloseNobleTips"])
        prefs.edit().clear().commit()
        // After the stored value is cleared, a second resume writes nothing again, so the deferred
        // effect is replayed only once.
        module.onResume()
        assertFalse(prefs.contains("isCloseNobleTips"))
    }

    @Test
    fun noEventAfterUnbind() {
        start()
        module.onEventUnBind()
        bus.post(IGiftClient_onTeamPkFreeGiftNotice_EventArgs(TeamPkFreeGiftNotice(1)))
        // The text view exists from start, but after unbinding the notice never reaches it, so its
        // text stays empty.
        assertEquals("", (container.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun noComponentMeansNoRequests() {
        start(null)
        idleMain()
        assertEquals(emptyList<String>(), requests)
        assertEquals(0, container.childCount)
    }
}
