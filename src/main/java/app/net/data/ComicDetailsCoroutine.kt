/*
 * Fetches comic details by running ComicDetailsCall through RBRepo.retryRequestInCoroutine. It
 * then either passes the unwrapped data to the callback or hands an error kind and code to
 * RBRepo.reportError.
 */
package app.net.data

import app.bean.ResponseBean
import app.model.ComicDetail
import app.remote.CatalogPayload
import kotlin.coroutines.cancellation.CancellationException

/**
 * 漫画详情模块
 */
suspend fun comicDetailsCoroutine(request: CatalogPayload, callback: (ResponseBean<ComicDetail>) -> Unit) {
    try {
        val result = RBRepo.retryRequestInCoroutine(3, ComicDetailsCall(request))
        if (result != null && result.isSuccess()) {
            // A successful response that carries no data still counts as a failure. It is reported
            // as kind 3, code 4, and the function returns without calling the callback itself.
            val data = result.getData() ?: run {
                RBRepo.reportError(3, 4, "", callback)
                return
            }
            callback(ResponseBean(true, data, null))
        } else {
            // A null result gives -1. Otherwise a zero code falls back to the sub-code: code 0
            // with sub-code 7 gives 7, while code 5 gives 5.
            val code = if (result != null) { if (result.getCode() == 0) result.getSubCode() else result.getCode() } else -1
            RBRepo.reportError(2, code, "", callback)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops, rather than being caught below and
        // reported as kind 1.
        throw e
    } catch (e: Exception) {
        RBRepo.reportError(1, 2, e.message, callback)
    }
}
