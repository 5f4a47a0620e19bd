/*
 * Wraps RequestExecutor.commitAFInfoAndGoogleOrder on a fixed ContactRequest as a no-argument
 * function returning SessionResponse.
 */
package app.net.data

import app.api.ContactRequest
import app.api.SessionResponse
import app.network.RequestExecutor

class CommitAfInfoSupplier(
    private val request: ContactRequest,
) : () -> SessionResponse {

    override fun invoke(): SessionResponse {
        return RequestExecutor.commitAFInfoAndGoogleOrder(request)
    }
}
