/*
 * Saves content preferences by running ContentPreferencesCall through
 * RBRepo.retryRequestInCoroutine. On success the callback receives the original request; otherwise
 * RBRepo.reportError gets the failure kind and code.
 */
package app.net.data

import app.api.SettingsRequest
import app.bean.ResponseBean
import kotlin.coroutines.cancellation.CancellationException

/**
 * Saves the kinds of content the user likes.
 */
suspend fun saveContentPreferencesCoroutine(request: SettingsRequest, callback: (ResponseBean<SettingsRequest>) -> Unit) {
    try {
        val result = RBRepo.retryRequestInCoroutine(3, ContentPreferencesCall(request))
        if (result != null && result.isSuccess()) {
            // The response body is not used here, so success echoes back the request that was
            // sent.
            callback(ResponseBean(true, request, null))
        } else {
            val code = if (result != null) { if (result.getCode() == 0) result.getSubCode() else result.getCode() } else -1
            RBRepo.reportError(2, code, "", callback)
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation ends the coroutine instead of being reported as kind 1, code 2.
        throw e
    } catch (e: Exception) {
        RBRepo.reportError(1, 2, e.message, callback)
    }
}
