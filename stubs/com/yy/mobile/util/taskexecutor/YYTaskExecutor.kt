// Stand-in for the host's task executor: runs work on the main thread.
package com.yy.mobile.util.taskexecutor

import android.os.Handler
import android.os.Looper

object YYTaskExecutor {
    private val mainHandler = Handler(Looper.getMainLooper())
    @JvmStatic fun postToMainThread(task: Runnable) { mainHandler.post(task) }
}
