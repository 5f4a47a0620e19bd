/*
 * Order payload wrapped as a no-argument call to RequestExecutor.commitBrowseDuration;
 * commitBrowseDuration passes it to RBRepo.retryRequestInCoroutine.
 */
package app.net.data

import app.model.FlagSettings
import app.network.RequestExecutor
import app.net.model.OrderPayload
import kotlin.Function0

class CommitBrowseDurationRequest(private val request: OrderPayload) : Function0<FlagSettings> {
    override fun invoke(): FlagSettings {
        return RequestExecutor.commitBrowseDuration(request)
    }
}
