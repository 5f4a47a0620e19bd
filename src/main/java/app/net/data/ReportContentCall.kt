package app.net.data

import app.network.RequestExecutor
import report.ReportContentRequest
import report.ReportContentResponse

/**
 * Each invoke sends the stored report request again; nothing is cached.
 */
class ReportContentCall(private val request: ReportContentRequest) : () -> ReportContentResponse {
    override fun invoke(): ReportContentResponse {
        return RequestExecutor.reportContent(request)
    }
}
