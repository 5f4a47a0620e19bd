/*
 * Invoking this supplier sends its OrderRequest through RequestExecutor.requestUserInfoModify and
 * returns the SessionResponse that call produces.
 */
package app.net.data

import app.api.OrderRequest
import app.api.SessionResponse
import app.network.RequestExecutor

class UserInfoModifySupplier(private val request: OrderRequest) : () -> SessionResponse {
    override fun invoke(): SessionResponse {
        return RequestExecutor.requestUserInfoModify(request)
    }
}
