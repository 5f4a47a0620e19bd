/*
 * Fetches the purchasable goods groups by running an ExchangeRequest through
 * RBRepo.retryRequestInCoroutine, then turns the ExchangeResult into a
 * ResponseBean<List<EntryGroup>> for the callback. Cancellation propagates; any other exception,
 * thrown while requesting or while reading the result, becomes FailureBean(1, 2, message), while a
 * non-success reply becomes FailureBean(2, code, "").
 */
package app.net.data

import app.bean.FailureBean
import app.bean.ResponseBean
import app.model.EntryGroup
import exchange.ExchangePayload
import exchange.ExchangeResult
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.cancellation.CancellationException

class PurchaseGoodsListCoroutine(
    private val callback: (ResponseBean<List<EntryGroup>>) -> Unit,
    private val request: ExchangePayload,
) {

    suspend fun invoke(scope: CoroutineScope) {
        val response = try {
            RBRepo.retryRequestInCoroutine(3, ExchangeRequest(request)) as ExchangeResult?
        } catch (e: CancellationException) {
            // Rethrown so cancelling the scope ends the work without any failure callback.
            throw e
        } catch (e: Exception) {
            callback(ResponseBean(false, null, FailureBean(1, 2, e.message)))
            return
        }

        try {
            if (response != null && response.isSuccess()) {
                val list = response.getItems()
                // A successful reply with no items still reports success, with an empty list
                // rather than null.
                callback(ResponseBean(true, list ?: ArrayList(), null))
            } else {
                // A result code of 0 means the detail code carries the failure reason
                val code = if (response != null && response.getResultCode() == 0) {
                    response.getDetailCode()
                } else {
                    response?.getResultCode() ?: -1
                }
                callback(
                    ResponseBean(
                        false,
                        null,
                        FailureBean(2, code, "")
                    )
                )
            }
        } catch (e: Exception) {
            callback(ResponseBean(false, null, FailureBean(1, 2, e.message)))
        }
    }
}
