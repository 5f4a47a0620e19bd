/*
 * Acts as an InvitationCodeBean consumer: invoke forwards to deliver, which hands the bean and the
 * wrapped callback to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.invitation.InvitationCodeBean

class InviteCodeValidCallback(
    private val callback: (ResponseBean<InvitationCodeBean>) -> Unit
) : (InvitationCodeBean) -> Unit {
    override operator fun invoke(p1: InvitationCodeBean) {
        deliver(p1)
    }

    fun deliver(value: InvitationCodeBean) {
        RBRepo.handleResult(value, callback)
    }
}
