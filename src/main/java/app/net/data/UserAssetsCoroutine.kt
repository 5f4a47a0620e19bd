/*
 * Queries user assets. It first checks that the payload has a token, then runs UserAssetsCall
 * through RBRepo.retryRequestInCoroutine and passes either the whole response or an error code on.
 */
package app.net.data

import app.api.TimeResponse
import app.api.ValuePayload
import app.bean.ResponseBean
import kotlin.coroutines.cancellation.CancellationException

/**
 * 资产查询模块
 */
suspend fun userAssetsCoroutine(payload: ValuePayload, callback: (ResponseBean<TimeResponse>) -> Unit) {
    try {
        // Without a token no request is sent, and kind 1, code 4 is reported instead.
        if (!payload.hasToken()) {
            RBRepo.reportError(1, 4, "", callback)
            return
        }
        val result = RBRepo.retryRequestInCoroutine(3, UserAssetsCall(payload))
        if (result != null && result.isSuccess()) {
            callback(ResponseBean(true, result, null))
        } else {
            // A null result gives -1, and code 0 falls back to the sub-code.
            val code = if (result != null) { if (result.getCode() == 0) result.getSubCode() else result.getCode() } else -1
            RBRepo.reportError(2, code, "", callback)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        RBRepo.reportError(1, 2, e.message, callback)
    }
}
