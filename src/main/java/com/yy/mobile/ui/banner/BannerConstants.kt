/*
 * Shared constants for the banner UI: service display modes, timings, alignment, banner type codes
 * and their list, rise subtypes, action types and a channel jump pattern.
 */
package com.yy.mobile.ui.banner

object BannerConstants {
    const val SHOW_SPECIFIC_SERVICE = 0
    const val SHOW_FULL_SERVICE = 1

    const val BANNER_SLIDE_OUT_DURATION: Long = 500
    const val BANNER_SLIDE_ENTEY_DURATION: Long = 1000
    const val BANNER_DETAIL_SCROLLER: Long = 500
    const val BANNER_TITLE_MARQUEE_DURATION = 3500
    const val BANNER_SHOW_DURATION: Long = 5000

    const val BANNER_ALIGN_LEFT = 0
    const val BANNER_ALIGN_CENTER = 1

    const val BANNER_TYPE_GUARD_LOVE = 0
    const val BANNER_TYPE_GUARD_ANGEL = 1
    const val BANNER_TYPE_WORLD = 2
    const val BANNER_TYPE_REWARD = 3
    const val BANNER_TYPE_RISE = 4
    const val BANNER_TYPE_SUPPORT = 5
    const val BANNER_TYPE_MANAGE = 6
    const val BANNER_TYPE_ACTIVITY = 7
    /**
     * Holds each of the eight type codes above, 0 through 7, in ascending order.
     */
    val BANNER_LIST = arrayListOf(
            BANNER_TYPE_GUARD_LOVE, BANNER_TYPE_GUARD_ANGEL, BANNER_TYPE_WORLD,
            BANNER_TYPE_REWARD, BANNER_TYPE_RISE, BANNER_TYPE_SUPPORT,
            BANNER_TYPE_MANAGE, BANNER_TYPE_ACTIVITY
    )

    //升级分为：普通提示、升级提示
    const val BANNER_TYPE_RISE_NICE = 1
    const val BANNER_TYPE_RISE_NORMAL = 0

    const val BANNER_ACTION_TYPE_CHANNEL = 0
    const val BANNER_ACTION_TYPE_H5 = 1

    const val JUMP_COMMAND_REGEX = "yymobile://Channel/Live/(\\d+)/(\\d+)\\?.*"
}
