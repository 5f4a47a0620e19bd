package app.billing2

import android.text.TextUtils
import app.bean.ResponseBean
import app.billing.BillingManager
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.country.CatalogEntry
import app.logger.Logger
import app.model.Catalog
import app.model.ProfileSettings
import app.storage2.AppInitializer
import com.android.billingclient.api.SkuDetails
import net.prilenor.DetailResponse

/**
 * The VIP card plans by country, read like [InAppCatalog] reads the diamonds: the countries of
 * this app ordered by count, each with its pay channels; the store SKUs of the first default
 * channel are asked for and, once priced, become [planRows].
 */
class CountrySubscriptionCatalog {
    var prefix = ""
    var detail = DetailResponse()
    val entries = mutableListOf<CatalogEntry>()
    val countryList: List<CatalogEntry> get() = entries
    val catalogsByCountry = HashMap<String, Catalog>()
    var planRows: List<ProductRow<ProfileSettings>>? = null
    private val offersBySku = HashMap<String, ProfileSettings>()

    fun onProductsLoaded(response: ResponseBean<DetailResponse>) {
        planRows = null
        entries.clear()
        catalogsByCountry.clear()
        offersBySku.clear()
        val data = response.data
        if (!response.success || data == null) {
            Logger.logMessage(AppInitializer.getLocalizedString(if (!response.success) 30774 else 30775))
            return
        }
        detail = data
        prefix = ConfigApplier.resolveHost(data.name ?: "")
        val countries = (data.entries ?: emptyList())
            .filter { TextUtils.equals(AppConfigs.getInstance().packageName, it.code) }
            .sortedBy { it.count }
        countries.forEachIndexed { index, country ->
            entries.add(CatalogEntry(country.name, country.name, prefix + country.detail.path, 0, index == 0))
            catalogsByCountry[country.name] = country
            country.items?.sortBy { it.pageSize }
        }
        val skus = ArrayList<String>()
        data.items?.firstOrNull()?.products?.forEach {
            skus.add(it.label)
            offersBySku[it.label] = it
        }
        BillingManager.getInstance().queryPendingSkus("subs", skus)
    }

    fun onSkuDetailsUpdated(type: String, details: List<SkuDetails>) {
        if (type != "subs") return
        planRows = details.mapNotNull { sku -> offersBySku[sku.sku]?.let { ProductRow(it, sku.price, it.score.toString()) } }
            .sortedBy { it.sku.count }
    }
}
