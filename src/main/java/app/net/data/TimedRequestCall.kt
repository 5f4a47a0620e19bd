/*
 * Wraps a ReportPayload as a no-argument function. Each call runs RequestExecutor.executeWithRetry
 * with the fixed arguments 0 and 3000L and returns a nullable ConfigResponse.
 */
package app.net.data

import app.api.ConfigResponse
import app.api.ReportPayload
import app.network.RequestExecutor

/**
 * 带超时参数的请求
 */
class TimedRequestCall(
    private val payload: ReportPayload
) : () -> ConfigResponse? {

    /** 请求 调用 */
    override fun invoke(): ConfigResponse? {
        return RequestExecutor.executeWithRetry(payload, 0, 3000L)
    }
}
