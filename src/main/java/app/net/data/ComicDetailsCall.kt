package app.net.data

import app.network.RequestExecutor
import app.remote.CatalogPayload as ComicDetailsRequest
import app.remote.CatalogResponse as ComicDetailsResult

/**
 * 漫画详情
 */
class ComicDetailsCall(
    private val request: ComicDetailsRequest
) : () -> ComicDetailsResult? {

    /** 漫画详情 调用 */
    override fun invoke(): ComicDetailsResult? = RequestExecutor.executeRequest39(request)
}
