/*
 * Exchange payload wrapped as a no-argument function that returns
 * RequestExecutor.requestExchange's result on each call.
 */
package app.net.data

import app.network.RequestExecutor
import exchange.ExchangePayload
import exchange.ExchangeResult
import kotlin.Function0

class ExchangeRequest(private val request: ExchangePayload) : Function0<ExchangeResult> {
    override fun invoke(): ExchangeResult {
        return RequestExecutor.requestExchange(request)
    }
}
