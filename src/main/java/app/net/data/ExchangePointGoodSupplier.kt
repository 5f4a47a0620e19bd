/*
 * Wraps one RequestExecutor.exchangePointGood call on a fixed AccountPayload as a no-argument
 * function returning a CounterResponse.
 */
package app.net.data

import app.net.model.AccountPayload
import app.net.model.CounterResponse
import app.network.RequestExecutor

class ExchangePointGoodSupplier(
    private val request: AccountPayload,
) : () -> CounterResponse {

    override fun invoke(): CounterResponse {
        return RequestExecutor.exchangePointGood(request)
    }
}
