/*
 * Wraps the report request as a no-argument function whose nullable result userOperationReporter
 * checks before treating the report as successful.
 */
package app.net.data

import app.net.model.UserOperationRequest
import app.net.model.UserOperationResponse
import app.network.RequestExecutor

class UserOperationFetcher(
    private val request: UserOperationRequest
) : () -> UserOperationResponse? {
    override operator fun invoke(): UserOperationResponse? {
        return RequestExecutor.requestUserOperationReporting(request)
    }
}
