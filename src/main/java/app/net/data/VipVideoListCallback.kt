/*
 * Forwards each ListResult, together with the stored callback, to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.model3.ListResult

/**
 * 视频VIP订阅模块
 */
class VipVideoListCallback(
    private val callback: (ResponseBean<ListResult>) -> Unit
) : (ListResult) -> Unit {

    /** 分发结果和状态码 */
    override fun invoke(result: ListResult) {
        RBRepo.handleResult(result, callback)
    }
}
