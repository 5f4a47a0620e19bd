/*
 * Acts as a SignMonthlyResponse consumer: invoke forwards to deliver, which hands the value and
 * the wrapped callback to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.net.model.SignMonthlyResponse

class SignMonthlyCallback(
    private val callback: (ResponseBean<SignMonthlyResponse>) -> Unit
) : (SignMonthlyResponse) -> Unit {
    override operator fun invoke(p1: SignMonthlyResponse) {
        deliver(p1)
    }

    fun deliver(value: SignMonthlyResponse) {
        RBRepo.handleResult(value, callback)
    }
}
