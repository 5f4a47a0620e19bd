/*
 * No-argument function; each call runs RequestExecutor.requestUserFavorList with the
 * FavorListRequest stored at construction.
 */
package app.net.data

import app.user.FavorListRequest
import app.net.data.FavorListResponse
import app.network.RequestExecutor

class UserFavorListFetcher(
    private val request: FavorListRequest
) : () -> FavorListResponse {
    override operator fun invoke(): FavorListResponse {
        return RequestExecutor.requestUserFavorList(request)
    }
}
