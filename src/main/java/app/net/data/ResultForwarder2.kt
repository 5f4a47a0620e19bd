/*
 * Turns an app.model3 ListResponse consumer call into RBRepo.handleResult with the stored
 * ResponseBean callback; dispatch also accepts null.
 */
package app.net.data

import app.bean.ResponseBean
import app.model3.ListResponse

class ResultForwarder2(private val callback: (ResponseBean<ListResponse>) -> Unit) : (ListResponse) -> Unit {
    override fun invoke(response: ListResponse) {
        dispatch(response)
    }

    fun dispatch(response: ListResponse?) {
        RBRepo.handleResult(response, callback)
    }
}
