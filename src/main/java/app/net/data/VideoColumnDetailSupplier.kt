/*
 * Wraps one RequestExecutor.requestVideoColumnDetailsInfo call on a fixed PagedRequest as a
 * no-argument function returning PagedResponse.
 */
package app.net.data

import app.model3.PagedRequest
import app.model3.PagedResponse
import app.network.RequestExecutor

class VideoColumnDetailSupplier(
    private val request: PagedRequest,
) : () -> PagedResponse {

    override fun invoke(): PagedResponse {
        return RequestExecutor.requestVideoColumnDetailsInfo(request)
    }
}
