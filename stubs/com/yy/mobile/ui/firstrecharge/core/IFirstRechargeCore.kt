// Stand-in for the host's first-recharge service (recorded by ICoreManagerBase).
package com.yy.mobile.ui.firstrecharge.core

interface IFirstRechargeCore {
    fun queryFirstConsumeInfo()
}
