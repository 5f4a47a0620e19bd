/*
 * Consumer of raw PageResponse values that forwards each one, with the wrapped ResponseBean
 * callback, to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.net.model.PageResponse
import kotlin.Function1

class PointExchangeRecordCallback(
    private val callback: Function1<ResponseBean<PageResponse>, Unit>
) : Function1<PageResponse, Unit> {
    fun deliver(result: PageResponse) {
        RBRepo.handleResult(result, callback)
    }

    override fun invoke(p1: PageResponse) {
        deliver(p1)
    }
}
