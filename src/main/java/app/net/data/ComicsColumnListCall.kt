package app.net.data

import app.network.RequestExecutor
import app.remote.ComicsColumnRequest
import app.remote.ComicsColumnResult

/**
 * 漫画列表
 */
class ComicsColumnListCall(
    private val request: ComicsColumnRequest
) : () -> ComicsColumnResult {

    /** 漫画列表 调用 */
    override fun invoke(): ComicsColumnResult = RequestExecutor.requestComicsColumnList(request)
}
