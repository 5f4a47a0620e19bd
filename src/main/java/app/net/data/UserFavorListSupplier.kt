/*
 * Wraps one RequestExecutor.requestUserFavorList call on a fixed FavorListRequest as a no-argument
 * function returning a FavorListResponse.
 */
package app.net.data

import app.user.FavorListRequest
import app.net.data.FavorListResponse
import app.network.RequestExecutor

class UserFavorListSupplier(
    private val request: FavorListRequest,
) : () -> FavorListResponse {

    override fun invoke(): FavorListResponse {
        return RequestExecutor.requestUserFavorList(request)
    }
}
