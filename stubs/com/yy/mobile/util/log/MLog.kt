// Stand-in for the host app's logger: prints through android.util.Log.
package com.yy.mobile.util.log

import android.util.Log

object MLog {
    private fun format(msg: String?, args: Array<out Any?>) = if (args.isEmpty()) msg.toString() else String.format(msg.toString(), *args)

    @JvmStatic fun debug(tag: String, msg: String?, vararg args: Any?) { Log.d(tag, format(msg, args)) }
    @JvmStatic fun info(tag: String, msg: String?, vararg args: Any?) { Log.i(tag, format(msg, args)) }
    @JvmStatic fun warn(tag: String, msg: String?, vararg args: Any?) { Log.w(tag, format(msg, args)) }
    @JvmStatic fun error(tag: String, msg: String?, vararg args: Any?) { Log.e(tag, format(msg, args)) }
    @JvmStatic fun isLogLevelAboveDebug() = Log.isLoggable("MLog", Log.DEBUG)
}
