/*
 * Loads the user's backpack by running UserBackpackCall through RBRepo.retryRequestInCoroutine. A
 * successful Catalog goes to the callback as is. Failures go to RBRepo.reportError, with kind 2
 * for a bad response and kind 1 for a thrown exception.
 */
package app.net.data

import app.bean.ResponseBean
import app.model2.Catalog
import app.model2.TokenPayload
import kotlin.coroutines.cancellation.CancellationException

/**
 * 背包模块
 */
suspend fun userBackpackCoroutine(payload: TokenPayload, callback: (ResponseBean<Catalog>) -> Unit) {
    try {
        val result = RBRepo.retryRequestInCoroutine(3, UserBackpackCall(payload))
        if (result != null && result.isSuccess()) {
            callback(ResponseBean(true, result, null))
        } else {
            // For example, code 0 with sub-code 12 reports 12, and a null result reports -1.
            val code = if (result != null) { if (result.getCode() == 0) result.getSubCode() else result.getCode() } else -1
            RBRepo.reportError(2, code, "", callback)
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not swallowed by the generic handler below.
        throw e
    } catch (e: Exception) {
        // Any other thrown exception reports kind 1, code 2, with its message.
        RBRepo.reportError(1, 2, e.message, callback)
    }
}
