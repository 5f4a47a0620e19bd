package app.net.data

import app.network.RequestExecutor
import app.remote.ComicBuyRequest
import app.remote.ComicBuyResponse

/**
 * 漫画购买
 */
class ComicBuyCall(
    private val request: ComicBuyRequest
) : () -> ComicBuyResponse {

    /** 漫画购买 调用 */
    override fun invoke(): ComicBuyResponse = RequestExecutor.requestComicBuy(request)
}
