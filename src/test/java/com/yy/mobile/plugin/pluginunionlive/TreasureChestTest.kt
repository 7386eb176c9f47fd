/*
 * Checks the two treasure-chest page methods. SubscribeUid follows a uid through the shared
 * subscribe core and answers the page callback. RollResponse turns roll JSON into a
 * RollResponseAction in YYStore.
 */
package com.yy.mobile.plugin.pluginunionlive

import com.yy.mobile.baseapi.model.store.YYStore
import com.yy.mobile.plugin.homeapi.action.RollResponseAction
import com.yy.mobile.ui.treasurechest.js.RollResponse
import com.yy.mobile.ui.treasurechest.js.SubscribeUid
import com.yy.mobile.util.javascript.apiModule.IApiModule
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.subscribe.ISubscribeCore
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TreasureChestTest {
    private val answers = mutableListOf<String>()
    private val callback = IApiModule.IJSCallback { answers.add(it) }
    private val follows = ICoreManagerBase.getCore(ISubscribeCore::class.java)

    /**
     * The answer reaches the callback through the main looper, hence idleMain. The returned list
     * is the one shared answers list, so later calls also show earlier answers.
     */
    private fun subscribe(json: String): List<String> {
        SubscribeUid().subscribe(json, callback)
        idleMain()
        return answers
    }

    @Test
    fun subscribeFollowsTheUidAndAnswersTrue() {
        // Answers are JSON wrapped in single quotes.
        assertEquals(listOf("""'{"result":true,"error":""}'"""), subscribe("""{"uid":123}"""))
        assertEquals(true, follows.querySubscribeObservable(123).blockingGet())
    }

    @Test
    fun withoutUsableUidFollowsTheTopMicOrAnswersNoAnchor() {
        val channel = ICoreManagerBase.getChannelLinkCore()
        channel.currentTopMicId = 0
        // A negative uid with top mic 0 answers false with an error text.
        assertEquals(listOf("""'{"result":false,"error":"当前主播未开播"}'"""), subscribe("""{"uid":-5}"""))
        channel.currentTopMicId = 456
        // Unparseable input falls back to the current top mic, 456, and follows it. The id is
        // reset before the check, which shows the follow had already happened.
        subscribe("not json")
        channel.currentTopMicId = 0
        assertEquals(true, follows.querySubscribeObservable(456).blockingGet())
        assertEquals("""'{"result":true,"error":""}'""", answers.last())
    }

    @Test
    fun failingFollowAnswersItsMessage() {
        subscribe("""{"uid":789}""")
        // Following the same uid twice fails, and the core's error message is passed through in
        // the answer.
        assertEquals("""'{"result":false,"error":"already followed 789"}'""", subscribe("""{"uid":789}""").last())
    }

    @Test
    fun rollActionCarriesValuesOrDefaults() {
        YYStore.actions.clear()
        RollResponse().rollResponseCallback("""{"isRollSuccess":true,"leftNum":3,"countDown":10}""")
        RollResponse().rollResponseCallback("{}")
        // Empty JSON gives false, 0, 0. Malformed JSON throws JSONException and adds no action.
        assertThrows(JSONException::class.java) { RollResponse().rollResponseCallback("{") }
        assertEquals(listOf(RollResponseAction(true, 3, 10), RollResponseAction(false, 0, 0)), YYStore.actions)
    }
}
