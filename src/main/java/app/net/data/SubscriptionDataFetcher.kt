/*
 * No-argument function; each call runs RequestExecutor.requestSubscriptionData with the
 * SubscriptionRequest stored at construction and returns its data.
 */
package app.net.data

import app.model.SubscriptionData
import app.network.RequestExecutor
import app.subscription.SubscriptionRequest

class SubscriptionDataFetcher(
    private val request: SubscriptionRequest
) : () -> SubscriptionData {
    override operator fun invoke(): SubscriptionData {
        return RequestExecutor.requestSubscriptionData(request)
    }
}
