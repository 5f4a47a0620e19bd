package app.net.data

import app.api.TimeResponse
import app.api.ValuePayload
import app.network.RequestExecutor

/**
 * 用户资产
 */
class UserAssetsCall(
    private val payload: ValuePayload
) : () -> TimeResponse? {

    /** 用户资产 调用 */
    override fun invoke(): TimeResponse? = RequestExecutor.executeRequest69(payload)
}
