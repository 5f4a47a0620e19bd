/*
 * Wraps one RequestExecutor.requestExchangeRecord call on a fixed ExchangeRecordRequest as a
 * no-argument function returning an ExchangeRecordResponse.
 */
package app.net.data

import app.user.ExchangeRecordRequest
import app.user.ExchangeRecordResponse
import app.network.RequestExecutor

class ExchangeRecordSupplier(
    private val request: ExchangeRecordRequest,
) : () -> ExchangeRecordResponse {

    override fun invoke(): ExchangeRecordResponse {
        return RequestExecutor.requestExchangeRecord(request)
    }
}
