/*
 * These are the calls a room makes on its video view: remove, show or hide, stop and resume,
 * release, and a new orientation.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.video

interface IVideoViewController {
    fun removeVideoView()
    fun setVideoEnable(enable: Boolean)
    fun onStop()
    fun onResume()
    fun release()
    fun switchOrientation(orientation: Int)
}
