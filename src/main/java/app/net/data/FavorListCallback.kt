/*
 * Function-typed adapter for FavorListResponse. Calling it runs onFavorList, which hands the
 * response and the stored callback to RBRepo.handleResult.
 */
package app.net.data

import app.net.data.FavorListResponse
import app.bean.ResponseBean

class FavorListCallback(private val callback: (ResponseBean<FavorListResponse>) -> Unit) : (FavorListResponse) -> Unit {
    fun onFavorList(response: FavorListResponse) {
        RBRepo.handleResult(response, callback)
    }

    override fun invoke(response: FavorListResponse) {
        onFavorList(response)
    }
}
