// Stand-in for the host's time-cost statistics: keeps and logs when each task started.
package com.yymobile.core.flowmanagement.compatiblecore.audience

import android.os.SystemClock
import com.yy.mobile.util.log.MLog

object TimeCostStatistics {
    @JvmField val startTimes = mutableMapOf<String, Long>()

    @JvmStatic fun startTask(task: String) {
        startTimes[task] = SystemClock.elapsedRealtime()
        MLog.info("TimeCostStatistics", "start $task")
    }
}
