/*
 * Holds a FavorListRequest. When invoked, it fetches the favor list through
 * RequestExecutor.requestUserFavorList and returns the response.
 */
package app.net.data

import app.user.FavorListRequest
import app.net.data.FavorListResponse
import app.network.RequestExecutor

class UserFavorListSupplier2(private val request: FavorListRequest) : () -> FavorListResponse {
    override fun invoke(): FavorListResponse {
        return RequestExecutor.requestUserFavorList(request)
    }
}
