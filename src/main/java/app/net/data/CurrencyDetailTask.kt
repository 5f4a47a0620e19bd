/*
 * Wraps check parameters; every invoke passes them to RequestExecutor.getCurrencyDetail and
 * returns its CheckResponse.
 */
package app.net.data

import app.network.RequestExecutor
import app.product.CheckResponse
import app.product.CheckParams
import kotlin.Function0

class CurrencyDetailTask(private val request: CheckParams) : Function0<CheckResponse> {
    override fun invoke(): CheckResponse {
        return RequestExecutor.getCurrencyDetail(request)
    }
}
