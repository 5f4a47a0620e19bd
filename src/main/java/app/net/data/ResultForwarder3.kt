/*
 * Forwards FlagSettings to RBRepo.handleResult together with the stored ResponseBean callback;
 * invoke delegates to dispatch, which also accepts null.
 */
package app.net.data

import app.bean.ResponseBean
import app.model.FlagSettings

class ResultForwarder3(private val callback: (ResponseBean<FlagSettings>) -> Unit) : (FlagSettings) -> Unit {
    override fun invoke(response: FlagSettings) {
        dispatch(response)
    }

    fun dispatch(response: FlagSettings?) {
        RBRepo.handleResult(response, callback)
    }
}
