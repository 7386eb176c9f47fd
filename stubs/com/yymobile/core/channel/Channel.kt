// Stand-in for the host's channel state and channel link core, set by the host as the room changes.
package com.yymobile.core.channel

enum class ChannelState { No_Channel, In_Channel }

class ChannelLinkCore {
    var channelState = ChannelState.No_Channel
    var openMic = false
    var currentTopMicId = 0L

    fun isOpenMic() = openMic
}
