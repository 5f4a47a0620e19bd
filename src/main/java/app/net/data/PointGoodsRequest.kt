/*
 * Session payload wrapped as a no-argument call to RequestExecutor.requestPointGoodsList;
 * pointGoodsList hands it to RBRepo.retryRequestInCoroutine.
 */
package app.net.data

import app.network.RequestExecutor
import app.net.model.ArticleListResponse
import app.net.model.SessionPayload
import kotlin.Function0

class PointGoodsRequest(private val request: SessionPayload) : Function0<ArticleListResponse> {
    override fun invoke(): ArticleListResponse {
        return RequestExecutor.requestPointGoodsList(request)
    }
}
