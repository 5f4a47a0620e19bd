/*
 * Wraps one RequestExecutor.requestVideoDetailInfo call on a fixed SimpleRequest as a no-argument
 * function returning DetailResponse.
 */
package app.net.data

import app.model3.DetailResponse
import app.model3.SimpleRequest
import app.network.RequestExecutor

class VideoDetailSupplier(
    private val request: SimpleRequest,
) : () -> DetailResponse {

    override fun invoke(): DetailResponse {
        return RequestExecutor.requestVideoDetailInfo(request)
    }
}
