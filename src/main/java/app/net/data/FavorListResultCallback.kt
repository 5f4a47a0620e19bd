/*
 * Consumes a FavorListResponse as a function. invoke goes through onFavorListResult to
 * RBRepo.handleResult, passing the stored callback along with the response.
 */
package app.net.data

import app.net.data.FavorListResponse
import app.bean.ResponseBean

class FavorListResultCallback(private val callback: (ResponseBean<FavorListResponse>) -> Unit) : (FavorListResponse) -> Unit {
    fun onFavorListResult(response: FavorListResponse) {
        RBRepo.handleResult(response, callback)
    }

    override fun invoke(response: FavorListResponse) {
        onFavorListResult(response)
    }
}
