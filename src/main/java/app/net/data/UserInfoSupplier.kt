/*
 * A supplier that, whenever invoked, fetches user info for its OptionalValuePayload through
 * RequestExecutor.requestUserInfo and returns a SessionResponse.
 */
package app.net.data

import app.api.OptionalValuePayload
import app.api.SessionResponse
import app.network.RequestExecutor

class UserInfoSupplier(private val request: OptionalValuePayload) : () -> SessionResponse {
    override fun invoke(): SessionResponse {
        return RequestExecutor.requestUserInfo(request)
    }
}
