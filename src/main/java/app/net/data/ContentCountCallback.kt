/*
 * Turns a raw CounterResponse into a ResponseBean for the wrapped callback through
 * RBRepo.handleResult; invoke and deliver behave identically.
 */
package app.net.data

import app.bean.ResponseBean
import app.net.model.CounterResponse

class ContentCountCallback(
    private val callback: (ResponseBean<CounterResponse>) -> Unit,
) : (CounterResponse) -> Unit {

    fun deliver(response: CounterResponse) {
        RBRepo.handleResult(response, callback)
    }

    override fun invoke(p1: CounterResponse) {
        deliver(p1)
    }
}
