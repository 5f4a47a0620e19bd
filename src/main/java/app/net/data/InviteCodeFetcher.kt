/*
 * No-argument function that submits the stored binding params via RequestExecutor;
 * inviteCodeSubmitter hands it to retryRequestInCoroutine.
 */
package app.net.data

import app.api.SessionResponse
import app.invitation.InvitationBindParams
import app.network.RequestExecutor

class InviteCodeFetcher(
    private val request: InvitationBindParams
) : () -> SessionResponse {
    override operator fun invoke(): SessionResponse {
        return RequestExecutor.requestInviteCodeSubmit(request)
    }
}
