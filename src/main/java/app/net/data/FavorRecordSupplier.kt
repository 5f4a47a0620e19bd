/*
 * Wraps one RequestExecutor.commitFavorRecord call on a fixed FavorRecordRequest as a no-argument
 * function returning FavorRecordResult.
 */
package app.net.data

import app.user.FavorRecordRequest
import app.user.FavorRecordResult
import app.network.RequestExecutor

class FavorRecordSupplier(
    private val request: FavorRecordRequest,
) : () -> FavorRecordResult {

    override fun invoke(): FavorRecordResult {
        return RequestExecutor.commitFavorRecord(request)
    }
}
