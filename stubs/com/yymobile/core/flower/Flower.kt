// Stand-in for the host's flower service (recorded by ICoreManagerBase) and its chinne message.
package com.yymobile.core.flower

interface IFlowerCore {
    fun requestFlowerInfo()
}

class FlowerChinneMessage(@JvmField val nickName: String, @JvmField val text: String)
