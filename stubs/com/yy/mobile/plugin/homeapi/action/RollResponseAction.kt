// Stand-in for the host's store action carrying a treasure chest roll result.
package com.yy.mobile.plugin.homeapi.action

data class RollResponseAction(val isRollSuccess: Boolean, val leftNum: Int, val countDown: Int)
