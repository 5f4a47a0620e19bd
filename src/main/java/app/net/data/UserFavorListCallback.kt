/*
 * Turns a raw FavorListResponse into a ResponseBean for the wrapped callback through
 * RBRepo.handleResult; invoke and deliver behave identically.
 */
package app.net.data

import app.net.data.FavorListResponse
import app.bean.ResponseBean

class UserFavorListCallback(
    private val callback: (ResponseBean<FavorListResponse>) -> Unit,
) : (FavorListResponse) -> Unit {

    fun deliver(response: FavorListResponse) {
        RBRepo.handleResult(response, callback)
    }

    override fun invoke(p1: FavorListResponse) {
        deliver(p1)
    }
}
