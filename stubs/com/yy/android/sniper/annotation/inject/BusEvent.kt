// Stand-in for the host's bus annotation: marks the handlers that a generated $$EventBinder feeds.
package com.yy.android.sniper.annotation.inject

annotation class BusEvent(val busType: Int = 0, val busName: String = "", val sync: Boolean = false)
