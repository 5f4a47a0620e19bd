/*
 * Forwards an api.sync ListResponse to RBRepo.handleResult with the stored ResponseBean callback;
 * invoke delegates to dispatch, which also accepts null.
 */
package app.net.data

import api.sync.ListResponse
import app.bean.ResponseBean

class ResultForwarder6(private val callback: (ResponseBean<ListResponse>) -> Unit) : (ListResponse) -> Unit {
    override fun invoke(response: ListResponse) {
        dispatch(response)
    }

    fun dispatch(response: ListResponse?) {
        RBRepo.handleResult(response, callback)
    }
}
