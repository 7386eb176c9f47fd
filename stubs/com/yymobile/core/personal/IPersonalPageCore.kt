// Stand-in for the host's personal pages and their statistics (recorded by ICoreManagerBase).
package com.yymobile.core.personal

interface IPersonalPageCore {
    fun reportCardShow(uid: Long)
    fun toWorkPage(uid: Long)
}
