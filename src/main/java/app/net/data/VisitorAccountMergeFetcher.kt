/*
 * No-argument function; each call runs RequestExecutor.visitorAccountMerge with the
 * CredentialsRequest stored at construction.
 */
package app.net.data

import app.api.CredentialsRequest
import app.api.TokenResponse
import app.network.RequestExecutor

class VisitorAccountMergeFetcher(
    private val request: CredentialsRequest
) : () -> TokenResponse {
    override operator fun invoke(): TokenResponse {
        return RequestExecutor.visitorAccountMerge(request)
    }
}
