/*
 * Wraps notice parameters as the call noticeList hands to RBRepo.retryRequestInCoroutine; each
 * invoke returns RequestExecutor.requestNoticeList's response.
 */
package app.net.data

import app.notice.NoticeParams
import app.notice.NoticeResponse
import app.network.RequestExecutor
import kotlin.Function0

class NoticeListRequest(private val request: NoticeParams) : Function0<NoticeResponse> {
    override fun invoke(): NoticeResponse {
        return RequestExecutor.requestNoticeList(request)
    }
}
