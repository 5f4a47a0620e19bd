package app.net.data

import notice.NoticeListPayload
import notice.NoticeListResponse
import app.network.RequestExecutor
import kotlin.jvm.functions.Function0

/**
 * Deferred request. Every invoke issues a new requestNoticeList call with the same payload.
 */
class NoticeListRequest(private val request: NoticeListPayload) : Function0<NoticeListResponse> {
    override fun invoke(): NoticeListResponse {
        return RequestExecutor.requestNoticeList(request)
    }
}
