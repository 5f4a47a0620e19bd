/*
 * A supplier function that sends the stored PaymentRequest through
 * RequestExecutor.requestUserInfoCommit and returns the resulting CartResponse.
 */
package app.net.data

import app.api.CartResponse
import app.api.PaymentRequest
import app.network.RequestExecutor

class UserInfoCommitSupplier(private val request: PaymentRequest) : () -> CartResponse {
    override fun invoke(): CartResponse {
        return RequestExecutor.requestUserInfoCommit(request)
    }
}
