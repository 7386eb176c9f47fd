// Stand-in for the host's noble service (recorded by ICoreManagerBase), its growth info and protocol.
package com.yymobile.core.noble

interface INNobleCore {
    fun setGiftModule(hasGiftModule: Boolean)
}

object EntIdentity {
    class NobleGrowthInfo {
        @JvmField var isNobleFirst = false
        @JvmField var levelUpgradeType = 0
    }

    @JvmField val currentNobleGrowthInfo = NobleGrowthInfo()
}

class NobleProtocol {
    class PMobNobelGrowupCardRsp(@JvmField val uid: Long?)
}
