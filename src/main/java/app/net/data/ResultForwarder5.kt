/*
 * Adapts a ResponseBean callback into a SearchContentClickResponse consumer; invoke delegates to
 * dispatch, which accepts null and calls RBRepo.handleResult with the callback.
 */
package app.net.data

import app.bean.ResponseBean
import search.SearchContentClickResponse

class ResultForwarder5(private val callback: (ResponseBean<SearchContentClickResponse>) -> Unit) : (SearchContentClickResponse) -> Unit {
    override fun invoke(response: SearchContentClickResponse) {
        dispatch(response)
    }

    fun dispatch(response: SearchContentClickResponse?) {
        RBRepo.handleResult(response, callback)
    }
}
