/*
 * Adapts a caller's ResponseBean callback into a function that takes a ComicsColumnResult. It
 * hands each result, with that callback, to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.remote.ComicsColumnResult

/**
 * 漫画列表模块
 */
class ComicsColumnListCallback(
    private val callback: (ResponseBean<ComicsColumnResult>) -> Unit
) : (ComicsColumnResult) -> Unit {

    /** 分发结果和状态码 */
    override fun invoke(result: ComicsColumnResult) {
        RBRepo.handleResult(result, callback)
    }
}
