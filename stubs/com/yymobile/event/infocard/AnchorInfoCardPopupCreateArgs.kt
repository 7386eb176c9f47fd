// Stand-in for the host's event: an anchor card popped up for uid.
package com.yymobile.event.infocard

data class AnchorInfoCardPopupCreateArgs(val uid: Long)
