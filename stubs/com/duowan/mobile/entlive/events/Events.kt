// Stand-in for the host's live-room bus event classes read by this plug-in.
package com.duowan.mobile.entlive.events

import com.yymobile.core.flower.FlowerChinneMessage
import com.yymobile.core.gift.TeamPkFreeGiftNotice

class IFlowerClient_onBecomeChinneMessage_EventArgs(@JvmField val mMsg: FlowerChinneMessage)
class IGiftClient_onTeamPkFreeGiftNotice_EventArgs(@JvmField val mNotice: TeamPkFreeGiftNotice?)
class IChannelLinkClient_onPowerUserOpenMic_EventArgs
class SlideChannelEvent(val thumb: String?)
