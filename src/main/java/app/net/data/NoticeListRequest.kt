package app.net.data

import app.notice.NoticeParams as NoticeListPayload
import app.notice.NoticeResponse as NoticeListResponse
import app.network.RequestExecutor
import kotlin.Function0

/**
 * Deferred request. Every invoke issues a new requestNoticeList call with the same payload.
 */
class NoticeListRequest(private val request: NoticeListPayload) : Function0<NoticeListResponse> {
    override fun invoke(): NoticeListResponse {
        return RequestExecutor.requestNoticeList(request)
    }
}
