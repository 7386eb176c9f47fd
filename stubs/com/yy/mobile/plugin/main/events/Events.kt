// Stand-in for the host's bus event classes read by this plug-in.
package com.yy.mobile.plugin.main.events

import com.yymobile.core.noble.NobleProtocol

class IAuthClient_onKickOff_EventArgs
class IChannelLinkClient_leaveCurrentChannel_EventArgs
class IChannelLinkClient_onJoinChannelSuccess_EventArgs(val info: Any?)
class IEntIdentityClient_onNobelGrowupCardRsp_EventArgs(val rsp: NobleProtocol.PMobNobelGrowupCardRsp)
class IGiftUIListener_onGiftIconCreated_EventArgs
class IGiftUIListener_onGiftUIHide_EventArgs
class IWebViewClient_closeActWindow_EventArgs
data class IMediaVideoBasicClient_onMediaVideoBasicStopSwitch_EventArgs(val isVideoEnable: Boolean)
