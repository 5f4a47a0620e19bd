/*
 * No-argument function keeping a sized payload and returning
 * RequestExecutor.requestPointExchangeRecordList's PageResponse for it whenever invoked.
 */
package app.net.data

import app.network.RequestExecutor
import app.net.model.PageResponse
import app.net.model.SizedPayload
import kotlin.Function0

class PointExchangeRecordTask(private val request: SizedPayload) : Function0<PageResponse> {
    override fun invoke(): PageResponse {
        return RequestExecutor.requestPointExchangeRecordList(request)
    }
}
