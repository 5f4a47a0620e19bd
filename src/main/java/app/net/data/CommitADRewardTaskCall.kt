/*
 * Wraps an AdRewardTaskRequest as a no-argument function; each invoke commits it through
 * RequestExecutor and returns FlagSettings.
 */
package app.net.data

import app.model.FlagSettings
import app.net.model.AdRewardTaskRequest
import app.network.RequestExecutor

class CommitADRewardTaskCall(private val request: AdRewardTaskRequest) : () -> FlagSettings {
    override fun invoke(): FlagSettings {
        return RequestExecutor.commitADRewardTask(request)
    }
}
