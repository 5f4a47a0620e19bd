/*
 * No-argument function; each call runs RequestExecutor.makeUserSign with the UserSignRequest
 * stored at construction.
 */
package app.net.data

import app.net.model.UserSignRequest
import app.net.model.UserSignResponse
import app.network.RequestExecutor

class UserSignFetcher(
    private val request: UserSignRequest
) : () -> UserSignResponse {
    override operator fun invoke(): UserSignResponse {
        return RequestExecutor.makeUserSign(request)
    }
}
