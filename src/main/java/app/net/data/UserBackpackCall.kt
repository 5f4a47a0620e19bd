package app.net.data

import app.model2.Catalog
import app.model2.TokenPayload
import app.network.RequestExecutor

/**
 * 背包
 */
class UserBackpackCall(
    private val payload: TokenPayload
) : () -> Catalog? {

    /** 背包 调用 */
    override fun invoke(): Catalog? = RequestExecutor.executeRequest71(payload)
}
