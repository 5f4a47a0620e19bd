package app.billing2

import app.billing.BillingHelper

/** The VIP card plans by country; the second VIP screen lists them. */
class CatalogStore private constructor() {
    val config = CountrySubscriptionCatalog()
    val data: CountrySubscriptionCatalog get() = config

    init {
        BillingHelper.getInstance().addPriceListener(config::onSkuDetailsUpdated)
    }

    companion object {
        @JvmStatic
        val instance = CatalogStore()

        @JvmName("store")
        fun getInstance() = instance
    }
}
