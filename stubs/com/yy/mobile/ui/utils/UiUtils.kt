// Stand-in for the host's UI helpers: activity checks and the frame rate measured with the Choreographer.
package com.yy.mobile.ui.utils

import android.app.Activity
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import com.yy.mobile.util.log.MLog

object ActivityCheckerUtils {
    @JvmStatic fun isActivityValid(activity: Activity?) = activity != null && !activity.isFinishing && !activity.isDestroyed
}

object FpsStatUtil {
    object FPSCalStatHelper {
        private class Counter(val view: View) : Choreographer.FrameCallback {
            val start = SystemClock.uptimeMillis()
            var frames = 0

            override fun doFrame(frameTimeNanos: Long) {
                frames++
                Choreographer.getInstance().postFrameCallback(this)
            }
        }

        private val counters = mutableMapOf<String, Counter>()

        fun startCalFPS(key: String, view: View) {
            counters[key] = Counter(view).also { Choreographer.getInstance().postFrameCallback(it) }
        }

        /** Logs the frames per second between start and end for key. */
        fun endCalFPS(key: String) {
            val counter = counters.remove(key) ?: return
            Choreographer.getInstance().removeFrameCallback(counter)
            val millis = maxOf(SystemClock.uptimeMillis() - counter.start, 1)
            MLog.info("FpsStatUtil", "$key on ${counter.view.javaClass.simpleName}: ${counter.frames} frames in $millis ms, fps ${counter.frames * 1000 / millis}")
        }
    }
}
