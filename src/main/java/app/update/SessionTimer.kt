/*
 * Shared timer for how long the session has run, measured on the elapsedRealtime clock from
 * markStart onward. markStart must run before recordElapsed so that elapsedRealtimeMark is set.
 */
package app.update

import android.os.SystemClock

class SessionTimer {

    companion object {
        private val instance = SessionTimer()
        fun getInstance(): SessionTimer {
            return instance
        }
    }

    private var launchTime: Long = 0

    private var wallClockStart: Long = 0
    private var elapsedRealtimeMark: Long = 0
    private var pausedElapsed: Long = 0
    private var totalElapsed: Long = 0
    private var isPaused = false

    fun getElapsedMillis(): Long = System.currentTimeMillis() - launchTime

    fun getWallClockStart() = wallClockStart

    fun getTotalElapsed() = totalElapsed

    // 初始化计时
    fun markStart() {
        elapsedRealtimeMark = SystemClock.elapsedRealtime()
        wallClockStart = System.currentTimeMillis()
    }

    // 重新计算totalElapsed: currentElapsed > 0 时直接采用该值, 否则按markStart之后经过的时间累加
    fun recordElapsed(currentElapsed: Long) {
        launchTime = if (currentElapsed > 0) System.currentTimeMillis() - currentElapsed else 0

        val currentOffset = if (isPaused) pausedElapsed else wallClockStart

        // A positive currentElapsed is taken directly as the total and switches the timer to
        // paused mode for good. Later calls then add time to pausedElapsed, which keeps the total
        // from the last call made before pausing.
        totalElapsed = if (currentElapsed != 0L && currentElapsed > 0) {
            isPaused = true
            currentElapsed
        } else {
            SystemClock.elapsedRealtime() - elapsedRealtimeMark + currentOffset
        }
        if (!isPaused) {
            pausedElapsed = totalElapsed
        }
    }

}
