/*
 * Hands FlagSettings and the stored ResponseBean callback to RBRepo.handleResult; invoke delegates
 * to dispatch, whose parameter also accepts null.
 */
package app.net.data

import app.bean.ResponseBean
import app.model.FlagSettings

class ResultForwarder7(private val callback: (ResponseBean<FlagSettings>) -> Unit) : (FlagSettings) -> Unit {
    override fun invoke(response: FlagSettings) {
        dispatch(response)
    }

    fun dispatch(response: FlagSettings?) {
        RBRepo.handleResult(response, callback)
    }
}
