/*
 * Adapts a ResponseBean callback so a raw ProductConfig can be passed in; deliver and invoke both
 * route it to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.product.ProductConfig
import kotlin.Function1

class TaskListCallback internal constructor(
    private val callback: Function1<ResponseBean<ProductConfig>, Unit>
) : Function1<ProductConfig, Unit> {
    fun deliver(result: ProductConfig) {
        RBRepo.handleResult(result, callback)
    }

    override fun invoke(p1: ProductConfig) {
        deliver(p1)
    }
}
