/*
 * Wraps an app.model3 ListRequest as a no-argument function; each invoke requests the video list
 * from RequestExecutor.
 */
package app.net.data

import app.model3.ListRequest
import app.model3.ListResponse
import app.network.RequestExecutor

class VideoListCall(private val request: ListRequest) : () -> ListResponse {
    override fun invoke(): ListResponse {
        return RequestExecutor.requestVideoList(request)
    }
}
