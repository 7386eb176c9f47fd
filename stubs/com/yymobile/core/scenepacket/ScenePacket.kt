// Stand-in for the host's scene packet service (recorded by ICoreManagerBase) and its event.
package com.yymobile.core.scenepacket

interface IScenePacketCore {
    fun reportMeetDogPacketTargetUid()
    fun clearSceneInfo()
}

class MeetDogPacketTargetEventArg
