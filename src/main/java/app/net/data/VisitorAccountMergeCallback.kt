/*
 * Acts as a TokenResponse consumer: invoke forwards to deliver, which hands the token and the
 * wrapped callback to RBRepo.handleResult.
 */
package app.net.data

import app.api.TokenResponse
import app.bean.ResponseBean

class VisitorAccountMergeCallback(
    private val callback: (ResponseBean<TokenResponse>) -> Unit
) : (TokenResponse) -> Unit {
    override operator fun invoke(p1: TokenResponse) {
        deliver(p1)
    }

    fun deliver(value: TokenResponse) {
        RBRepo.handleResult(value, callback)
    }
}
