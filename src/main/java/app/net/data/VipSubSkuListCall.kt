package app.net.data

import app.network.RequestExecutor
import net.prilenor.DetailResponse
import net.prilenor.SessionPayload

/**
 * VIP 价格列表
 */
class VipSubSkuListCall(
    private val payload: SessionPayload
) : () -> DetailResponse {

    /** VIP 价格列表 调用 */
    override fun invoke(): DetailResponse = RequestExecutor.fetchVipSubSkuList(payload)
}
