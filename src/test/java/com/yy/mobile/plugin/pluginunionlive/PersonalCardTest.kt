/*
 * Opens the anchor and normal personal-card dialogs with a uid and a dim flag. It then checks the
 * window layout, the creation event, and where a click on the works view goes. Each open records a
 * reportCardShow request for the uid, which is why setUp clears the shared request list. Clicks
 * are tried with an intercept, a listener or neither, and with the network switched off.
 */
package com.yy.mobile.plugin.pluginunionlive

import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.WindowManager
import com.yy.mobile.RxBus
import com.yy.mobile.ui.personalcard.component.AnchorPersonalCardComponent
import com.yy.mobile.ui.personalcard.component.BasePersonalCardComponent
import com.yy.mobile.ui.personalcard.component.NormalPersonalCardComponent
import com.yymobile.core.ICoreManagerBase
import com.yymobile.event.infocard.AnchorInfoCardPopupCreateArgs
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PersonalCardTest {
    private val requests = ICoreManagerBase.requests

    private fun <T : DialogFragment> open(card: T, dim: Boolean) = showDialog(card, Bundle().apply {
        putLong(BasePersonalCardComponent.KEY_UID, 42L)
        putBoolean(BasePersonalCardComponent.KEY_HAS_DIM_BEHIND, dim)
    })

    private fun DialogFragment.dims() = dialog.window!!.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0

    private fun clickWorks(card: AnchorPersonalCardComponent) = card.view!!.findViewById<View>(R.id.personal_card_works).performClick()

    @Before
    fun setUp() = requests.clear()

    @Test
    fun anchorCardPostsItsCreationAndSizesItsWindow() {
        // Registered before opening so the creation event is captured. assertValue then demands
        // exactly one event, carrying uid 42.
        val posted = RxBus.getDefault().register(AnchorInfoCardPopupCreateArgs::class.java, true).test()
        val card = open(AnchorPersonalCardComponent(), true)
        posted.assertValue(AnchorInfoCardPopupCreateArgs(42L))
        val window = card.dialog.window!!.attributes
        // The anchor card's window is 300 by 329 and dims behind at 0.55, and its yy level view is
        // gone.
        assertEquals(listOf(300, 329, true), listOf(window.width, window.height, card.dims()))
        assertEquals(0.55f, window.dimAmount)
        assertEquals(View.GONE, card.view!!.findViewById<View>(R.id.personal_card_yy_level).visibility)
        posted.dispose()
    }

    @Test
    fun dimsOnlyWhenAsked() {
        assertEquals(false, open(NormalPersonalCardComponent(), false).dims())
        assertEquals(true, open(NormalPersonalCardComponent(), true).dims())
    }

    @Test
    fun interceptAndListenerTakeTheClickBeforeTheWorksPage() {
        val card = open(AnchorPersonalCardComponent(), false)
        val taken = mutableListOf<String>()
        // Both handlers return true. With both set, only the intercept runs; with the intercept
        // cleared, the listener runs; with neither, the click reaches the host as toWorkPage(42).
        card.mInterceptArgs = BasePersonalCardComponent.InterceptArgs { taken.add("intercept $it"); true }
        card.mPersonalCardListener = BasePersonalCardComponent.OnWorkClickListener { taken.add("listener $it"); true }
        clickWorks(card)
        card.mInterceptArgs = null
        clickWorks(card)
        card.mPersonalCardListener = null
        clickWorks(card)
        assertEquals(listOf("intercept 42", "listener 42"), taken)
        assertEquals(listOf("IPersonalPageCore.reportCardShow(42)", "IPersonalPageCore.toWorkPage(42)"), requests)
    }

    @Test
    fun noNetworkToastsAndOpensNoWorksPage() {
        val card = open(AnchorPersonalCardComponent(), false)
        // Clearing the active network makes the click show the fixed no-network toast. No
        // toWorkPage request follows the reportCardShow from opening.
        shadowOf(card.activity!!.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        clickWorks(card)
        assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("IPersonalPageCore.reportCardShow(42)"), requests)
    }
}
