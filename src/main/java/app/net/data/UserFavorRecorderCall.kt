package app.net.data

import app.api.SettingsRequest
import app.api.SubscriptionResponse
import app.network.RequestExecutor

/**
 * 收藏
 */
class UserFavorRecorderCall(
    private val request: SettingsRequest
) : () -> SubscriptionResponse? {

    /** 收藏 调用 */
    override fun invoke(): SubscriptionResponse? = RequestExecutor.saveContentPreferences(request)
}
