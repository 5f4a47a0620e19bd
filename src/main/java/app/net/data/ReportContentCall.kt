package app.net.data

import app.network.RequestExecutor
import app.report.ReportParams as ReportContentRequest
import app.report.ReportResponse as ReportContentResponse

/**
 * Each invoke sends the stored report request again; nothing is cached.
 */
class ReportContentCall(private val request: ReportContentRequest) : () -> ReportContentResponse {
    override fun invoke(): ReportContentResponse {
        return RequestExecutor.reportContent(request)
    }
}
