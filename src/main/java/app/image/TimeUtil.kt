/*
 * Helpers for countdown waits. `formatTime` turns seconds into zero-padded fields. `countDown`
 * ticks once per second in an activity's lifecycleScope. `isExpired` and `remainingSeconds`
 * compare a start time in milliseconds with a wait length in seconds.
 */
package app.image

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.logger.Logger
import app.storage2.AppInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

object TimeUtil {

    /**
     * 格式化對話框等候時間
     * @param sec 秒數
     * @param needHMS 是否顯示小時
     */
    fun formatTime(
        sec: Int,
        needHMS: Boolean = false
    ): String {

        val fill = AppInitializer.getLocalizedString(30436)
        val ts = AppInitializer.getLocalizedString(30437)

        // Any negative input returns a fixed string.
        if(sec < 0)return AppInitializer.getLocalizedString(30435)

        var second = sec
        val tm = StringBuffer()
        // Example: 125 without needHMS gives minute 2 and second 5, padded as fill 2 ts fill 5;
        // 3725 with needHMS gives 1, 2 and 5. Without needHMS, minutes are not capped, so 3725
        // gives 62.
        if (second >= 60) {
            val hour = second / 3600
            // 顯示小時時，分鐘只取不足一小時的部分
            val minute = if (needHMS) second % 3600 / 60 else second / 60
            second %= 60
            if(needHMS){
                if (hour < 10) tm.append(fill)
                tm.append(hour).append(ts)
            }
            if (minute < 10) tm.append(fill)
            tm.append(minute).append(ts)
            if (second < 10) tm.append(fill)
        } else {
            // Under 60 seconds, the minute field is just `fill` and no hour field appears, even
            // with needHMS.
            tm.append(fill).append(ts)
            if (second < 10) tm.append(fill)
        }
        return tm.append(second).toString()
    }

    /**
     * 倒數計時
     * @param time       等候時間
     * @param start     計時開始處理
     * @param end      計時結束處理
     * @param next      每秒計時處理
     */
    inline fun FragmentActivity.countDown(
        time: Int,
        crossinline start: CoroutineScope.() -> Unit,
        crossinline end: () -> Unit,
        crossinline next: (Int) -> Unit
    ) {
        lifecycleScope.launch {

            // The first value comes one second after the start and the last is 0, so `time` 3
            // emits 3, 2, 1, 0. A negative `time` emits nothing, but `start` and `end` still run.
            flow {
                for (i in time downTo 0) {
                    delay(1000)
                    emit(i)
                }
            }.onStart {
                start()
            }.onCompletion {
                // `onCompletion` also runs when the lifecycle cancels the coroutine.
                end()
            }.catch {
                // The cause is logged, or the exception itself when it has no cause.
                Logger.logException(it.cause ?: it)
            }.collect {
                // Exceptions thrown by `next` are not handled by the `catch` above, because
                // `catch` only sees upstream failures.
                next(it)
            }
        }
    }

    /**
     * 等候時間已過期
     * @param startDownCountTime     等候起始時間
     * @param needDownCountTime      應等候之秒數
     */
    fun isExpired(
        startDownCountTime: Long,
        needDownCountTime: Int
    ) = startDownCountTime.let {
        // A start value of 0 or less counts as expired. For start 10_000 and 30 seconds, expiry
        // comes at 40_000 ms.
        if(it > 0)System.currentTimeMillis() >= it + needDownCountTime *
                1000 else true
    }

    /**
     * 取得等候剩餘秒數
     * @param startDownCountTime    等候起始時間
     * @param needDownCountTime     應等候之秒數
     */
    fun remainingSeconds(
        startDownCountTime: Long,
        needDownCountTime: Int
    ) = System.currentTimeMillis().let {
        (it - startDownCountTime) / 1000
    }.let {
        // Elapsed seconds are truncated. With 12.5 s elapsed and 30 needed, the result is 18. A
        // start time in the future or a finished wait gives 0.
        if(it < 0L)0 else {
            if(it < needDownCountTime)
                (needDownCountTime - it).toInt()
            else
                0
        }
    }
}
