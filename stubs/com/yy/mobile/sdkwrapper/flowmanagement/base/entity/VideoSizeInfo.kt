// Stand-in for the host's video size data: the size of the video's parent, in px.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity

class VideoSizeInfo(var parentWidth: Int, var parentHeight: Int)
