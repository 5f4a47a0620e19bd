package app.billing2

import app.billing.BillingHelper
import app.model.Bundle2
import app.model.Item

/** The diamond plans by pay method, from the currency config; the first diamond screen lists them. */
class DiamondConfigHolder private constructor() {
    val catalog = LegacyInAppCatalog()

    init {
        BillingHelper.getInstance().addPriceListener(catalog::onSkuDetailsUpdated)
    }
    val config = Config()

    inner class Config {
        @Suppress("UNCHECKED_CAST")
        val payGroups: Map<Int, List<ProductRow<Item>>>
            get() = catalog.rowsByType as Map<Int, List<ProductRow<Item>>>
        val eWalletGroups: Map<Int, Bundle2> get() = catalog.defaultTiers
        val channelGroups: Map<Int, Bundle2> get() = catalog.tiersByIndex
    }

    companion object {
        private val INSTANCE = DiamondConfigHolder()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
