/*
 * Passes each DetailResponse, together with the stored ResponseBean callback, to
 * RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import net.prilenor.DetailResponse

/**
 * VIP 价格列表模块
 */
class SkuListCallback2(
    private val callback: (ResponseBean<DetailResponse>) -> Unit
) : (DetailResponse) -> Unit {

    /** 分发结果和状态码 */
    override fun invoke(result: DetailResponse) {
        RBRepo.handleResult(result, callback)
    }
}
