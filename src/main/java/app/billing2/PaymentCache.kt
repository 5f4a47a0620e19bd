package app.billing2

import app.billing.BillingHelper
import app.country.CatalogEntry
import app.model.Section2
import app.model.Summary2
import net.prilenor.ListResponse

/** The diamond products by country, from the wallet's product list; the country diamond screen lists them. */
class PaymentCache private constructor() {
    val catalog = InAppCatalog()

    init {
        BillingHelper.getInstance().addPriceListener(catalog::onSkuDetailsUpdated)
    }
    val config = Config()
    val regionData: Config get() = config

    inner class Config {
        val iconBaseUrl: String get() = catalog.currencyCode
        val countryPayChannels: Map<String, Section2> get() = catalog.pibByVersion
        val catalogList: MutableList<CatalogEntry> get() = catalog.listItems
        val countryList: MutableList<CatalogEntry> get() = catalog.listItems
        @Suppress("UNCHECKED_CAST")
        val productRows: List<ProductRow<Summary2>>? get() = catalog.rows as List<ProductRow<Summary2>>?
        val payConfig: ListResponse get() = catalog.response ?: ListResponse()
    }

    companion object {
        private val INSTANCE = PaymentCache()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
