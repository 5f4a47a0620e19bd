/*
 * Wraps one RequestExecutor.requestOrderInfo call on a fixed CheckRequest as a no-argument
 * function returning CheckResult.
 */
package app.net.data

import app.network.RequestExecutor
import app.order.CheckRequest
import app.order.CheckResult

class OrderInfoSupplier(
    private val request: CheckRequest,
) : () -> CheckResult {

    override fun invoke(): CheckResult {
        return RequestExecutor.requestOrderInfo(request)
    }
}
