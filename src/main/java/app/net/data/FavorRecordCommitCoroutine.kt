/*
 * Commits a favor record by running FavorRecordSupplier through RBRepo.retryRequestInCoroutine and
 * reduces the outcome to a Boolean callback: true only for a non-null result whose isSuccess()
 * holds, false otherwise or on any non-cancellation exception.
 */
package app.net.data

import app.user.FavorRecordRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.cancellation.CancellationException

class FavorRecordCommitCoroutine(
    private val callback: (Boolean) -> Unit,
    private val request: FavorRecordRequest,
) {

    suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            RBRepo.retryRequestInCoroutine(3, FavorRecordSupplier(request))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            callback(false)
            return
        }

        try {
            if (result != null && result.isSuccess()) {
                callback(true)
            } else {
                callback(false)
            }
        } catch (e: Exception) {
            callback(false)
        }
    }
}
