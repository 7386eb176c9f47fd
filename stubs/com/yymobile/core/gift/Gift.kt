// Stand-in for the host's gift service (recorded by ICoreManagerBase) and its PK notice.
package com.yymobile.core.gift

interface IGiftCore {
    fun requestWallThumpGift()
    fun setIsFromWallThumpPay(fromWallThumpPay: Boolean)
    fun cleanWallThumpConditionEntity()
}

class TeamPkFreeGiftNotice(@JvmField val giftCount: Int)
