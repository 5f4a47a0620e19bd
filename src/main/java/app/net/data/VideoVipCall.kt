package app.net.data

import app.model3.ListResult
import app.model3.SearchParams
import app.network.RequestExecutor

/**
 * 会员专享
 */
class VideoVipCall(
    private val params: SearchParams
) : () -> ListResult {

    /** 会员专享 调用 */
    override fun invoke(): ListResult = RequestExecutor.requestVideoVIP(params)
}
