package com.yy.mobile.ui.personalcard.presenter

import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.personal.IPersonalPageCore

/**
 * The anchor's card: reports that it showed, and opens the anchor's works.
 */
class AnchorPersonalCardPresenter : NormalPersonalCardPresenter() {
    /**
     * uid is 0 when the card had no arguments at attach.
     */
    fun reportInitStatistic() = ICoreManagerBase.getCore(IPersonalPageCore::class.java).reportCardShow(uid)

    fun toWorkPage() = ICoreManagerBase.getCore(IPersonalPageCore::class.java).toWorkPage(uid)
}
