// Stand-in for the host's check of the room's business id: any set business id is supported.
package com.yymobile.core.basechannel

import com.yy.mobile.ui.basicchanneltemplate.Temp

object ChannelInfoSupportUtil {
    @JvmStatic fun isSupportBusinessId() = Temp.currentBussinessId.isNotEmpty()
}
