/*
 * No-argument function that sends the stored order-details request via
 * RequestExecutor.requestGoogleFbInfo; googleFbInfoCoroutine hands it to retryRequestInCoroutine.
 */
package app.net.data

import app.api.OrderDetailsRequest
import app.api.ReceiptResponse
import app.network.RequestExecutor

class GoogleFbInfoFetcher(
    private val request: OrderDetailsRequest
) : () -> ReceiptResponse {
    override operator fun invoke(): ReceiptResponse {
        return RequestExecutor.requestGoogleFbInfo(request)
    }
}
