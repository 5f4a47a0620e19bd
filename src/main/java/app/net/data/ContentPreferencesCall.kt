package app.net.data

import app.api.SettingsRequest
import app.api.SubscriptionResponse
import app.network.RequestExecutor

/**
 * Saves the kinds of content the user likes.
 */
class ContentPreferencesCall(
    private val request: SettingsRequest
) : () -> SubscriptionResponse? {

    override fun invoke(): SubscriptionResponse? = RequestExecutor.saveContentPreferences(request)
}
