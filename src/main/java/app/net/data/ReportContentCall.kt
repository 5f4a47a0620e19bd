/*
 * Binds ReportParams into a no-argument function that reportContent passes to
 * RBRepo.retryRequestInCoroutine; each invoke calls RequestExecutor.reportContent.
 */
package app.net.data

import app.network.RequestExecutor
import app.report.ReportParams
import app.report.ReportResponse

class ReportContentCall(private val request: ReportParams) : () -> ReportResponse {
    override fun invoke(): ReportResponse {
        return RequestExecutor.reportContent(request)
    }
}
