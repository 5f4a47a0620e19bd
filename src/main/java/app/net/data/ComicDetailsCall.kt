package app.net.data

import app.network.RequestExecutor
import app.remote.CatalogPayload
import app.remote.CatalogResponse

/**
 * 漫画详情
 */
class ComicDetailsCall(
    private val request: CatalogPayload
) : () -> CatalogResponse? {

    /** 漫画详情 调用 */
    override fun invoke(): CatalogResponse? = RequestExecutor.requestComicDetails(request)
}
