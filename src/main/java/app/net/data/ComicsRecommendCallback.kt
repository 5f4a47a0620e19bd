/*
 * Acts as a PageResponse consumer: invoke forwards to deliver, which hands the value and the
 * wrapped callback to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.remote.PageResponse

class ComicsRecommendCallback(
    private val callback: (ResponseBean<PageResponse>) -> Unit
) : (PageResponse) -> Unit {
    override operator fun invoke(p1: PageResponse) {
        deliver(p1)
    }

    fun deliver(value: PageResponse) {
        RBRepo.handleResult(value, callback)
    }
}
