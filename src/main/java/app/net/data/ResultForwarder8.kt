/*
 * Adapts a ResponseBean callback into a SearchTagClickResponse consumer; invoke delegates to
 * dispatch, which accepts null and calls RBRepo.handleResult with the callback.
 */
package app.net.data

import app.bean.ResponseBean
import search.SearchTagClickResponse

class ResultForwarder8(private val callback: (ResponseBean<SearchTagClickResponse>) -> Unit) : (SearchTagClickResponse) -> Unit {
    override fun invoke(response: SearchTagClickResponse) {
        dispatch(response)
    }

    fun dispatch(response: SearchTagClickResponse?) {
        RBRepo.handleResult(response, callback)
    }
}
