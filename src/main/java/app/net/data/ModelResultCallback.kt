/*
 * Adapts a ResponseBean callback to accept raw ModelResult values; invoke and deliver both pass
 * them to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import task.ModelResult
import kotlin.Function1

class ModelResultCallback(
    private val callback: Function1<ResponseBean<ModelResult>, Unit>
) : Function1<ModelResult, Unit> {
    fun deliver(result: ModelResult) {
        RBRepo.handleResult(result, callback)
    }

    override fun invoke(p1: ModelResult) {
        deliver(p1)
    }
}
