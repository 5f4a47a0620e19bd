/*
 * Wraps a ContactRequest as a no-argument function; each invoke calls
 * RequestExecutor.requestSession and returns a SessionResponse.
 */
package app.net.data

import app.api.ContactRequest
import app.api.SessionResponse
import app.network.RequestExecutor

class SessionRequestCall(private val request: ContactRequest) : () -> SessionResponse {
    override fun invoke(): SessionResponse {
        return RequestExecutor.requestSession(request)
    }
}
