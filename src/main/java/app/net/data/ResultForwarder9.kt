/*
 * Forwards a ConfigResponse to RBRepo.handleResult together with the stored ResponseBean callback;
 * invoke delegates to dispatch, which also accepts null.
 */
package app.net.data

import api.sync.ConfigResponse
import app.bean.ResponseBean

class ResultForwarder9(private val callback: (ResponseBean<ConfigResponse>) -> Unit) : (ConfigResponse) -> Unit {
    override fun invoke(response: ConfigResponse) {
        dispatch(response)
    }

    fun dispatch(response: ConfigResponse?) {
        RBRepo.handleResult(response, callback)
    }
}
