/*
 * No-argument function; each call fetches the monthly sign list via
 * RequestExecutor.getSignMonthlyList using the request stored at construction.
 */
package app.net.data

import app.net.model.SignMonthlyRequest
import app.net.model.SignMonthlyResponse
import app.network.RequestExecutor

class SignMonthlyListFetcher(
    private val request: SignMonthlyRequest
) : () -> SignMonthlyResponse {
    override operator fun invoke(): SignMonthlyResponse {
        return RequestExecutor.getSignMonthlyList(request)
    }
}
