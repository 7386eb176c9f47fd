// Stand-in for the host's template state: the business id of the current room.
package com.yy.mobile.ui.basicchanneltemplate

object Temp {
    @JvmStatic var currentBussinessId = ""
}
