/*
 * Holds the user's points and diamonds in counters and refreshes them from the account status
 * endpoint. A request marks key 1 (points) and key 2 (diamonds) as pending in propertyCache, then
 * fetches in a coroutine and converts the TimeResponse into a PropertyResult. Each value that is
 * present is applied and its pending key cleared; on failure, both keys are cleared.
 * fetchUserPropertyCallback applies the same update and then reports plain success or failure to
 * its caller.
 */
package xproperty

import app.api.TimeResponse
import counter.DiamondsCounter
import counter.PointsCounter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.DiamondsData
import model.PointsData
import model.PropertyResult
import app.net.data.RBRepo
import app.bean.ResponseBean

class UserPropertyManager {
    /**
     * Guarded by its own monitor, because entries are added by the request and removed from the
     * response path.
     */
    private val propertyCache = HashMap<Int, Any>()
    private val points = PointsCounter()
    private val diamonds = DiamondsCounter()

    private val responseListener = object {
        // Clears the pending entry for the key whether the result succeeded or failed.
        fun onResult(type: Int, success: Boolean) {
            synchronized(propertyCache) { propertyCache.remove(type) }
        }
    }

    private fun convertResponse(resp: ResponseBean<TimeResponse>): ResponseBean<PropertyResult> {
        return if (resp.success) {
            // Missing data or missing fields default to 0 instead of failing the conversion; a
            // failed response keeps only its error.
            val serverTime = resp.data?.serverTime ?: 0L
            val deadline = resp.data?.deadline ?: 0L
            val result = PropertyResult()
            result.points = PointsData(serverTime)
            result.diamonds = DiamondsData(deadline)
            ResponseBean(success = true, data = result, error = null)
        } else {
            ResponseBean(success = false, data = null, error = resp.error)
        }
    }

    private fun ensureInitialized() {
    }

    fun getDiamonds(): Long {
        ensureInitialized()
        return diamonds.value
    }

    fun getPoints(): Long {
        ensureInitialized()
        return points.value
    }

    fun requestProperties(needWait: Boolean) {
        // Both counters are registered under the lock before the fetch starts, so the response
        // handler always finds entries to clear.
        synchronized(propertyCache) {
            propertyCache[1] = points
            propertyCache[2] = diamonds
        }
        requestUserProperty(needWait, ::onAppPropertyResp)
    }

    private fun onAppPropertyResp(resp: ResponseBean<PropertyResult>) {
        if (resp.success) {
            // A success that lacks points leaves key 1 pending, because its entry is removed only
            // inside this block.
            resp.data?.points?.let {
                setPoints(it.value)
                responseListener.onResult(1, true)
            }
            resp.data?.diamonds?.let {
                setDiamonds(it.value)
                responseListener.onResult(2, true)
            }
        } else {
            responseListener.onResult(1, false)
            responseListener.onResult(2, false)
        }
    }

    private fun requestUserProperty(needWait: Boolean, callback: (ResponseBean<PropertyResult>) -> Unit) {
        // The launched coroutine belongs to GlobalScope, so it is not tied to any lifecycle and is
        // not cancelled with this object.
        GlobalScope.launch {
            RBRepo.fetchAccountStatusInCoroutine { resp ->
                val converted = convertResponse(resp)
                callback(converted)
            }
        }
    }

    suspend fun fetchUserPropertyCallback(callback: (ResponseBean<Boolean>) -> Unit) {
        RBRepo.fetchAccountStatusInCoroutine { resp ->
            val result = if (resp.success) {
                ResponseBean(success = true, data = true, error = null)
            } else {
                ResponseBean(success = false, data = false, error = resp.error)
            }

            // 在拿到最终结果后再做应用
            onAppPropertyResp(convertResponse(resp))
            // The caller is told the outcome only after the counters have been updated.
            callback(result)
        }
    }
    fun setDiamonds(diamonds: Long) {
        ensureInitialized()
        this.diamonds.value = diamonds
    }

    fun setPoints(points: Long) {
        ensureInitialized()
        this.points.value = points
    }

    companion object {
        @JvmField
        val instance = UserPropertyManager()
        fun getInstance(): UserPropertyManager = instance
    }
}
