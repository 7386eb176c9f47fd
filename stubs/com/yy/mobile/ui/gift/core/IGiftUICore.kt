// Stand-in for the host's gift UI state; the host registers it with ICoreManagerBase.
package com.yy.mobile.ui.gift.core

interface IGiftUICore {
    fun isGiftComponentShow(): Boolean
    fun isGiftIconVisible(): Boolean
}
