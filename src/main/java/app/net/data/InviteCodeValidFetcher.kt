/*
 * No-argument function; each call checks the stored InvitationCodeParams through
 * RequestExecutor.checkInviteCodeValid and returns the resulting bean.
 */
package app.net.data

import app.invitation.InvitationCodeBean
import app.invitation.InvitationCodeParams
import app.network.RequestExecutor

class InviteCodeValidFetcher(
    private val request: InvitationCodeParams
) : () -> InvitationCodeBean {
    override operator fun invoke(): InvitationCodeBean {
        return RequestExecutor.checkInviteCodeValid(request)
    }
}
