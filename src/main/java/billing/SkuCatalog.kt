/*
 * Builds SKU groups from the config in CatalogStore.instance and flattens them into typed grid
 * items. buildProductList makes one group from planRows whose entries use googleTap and caches
 * them by skuId, so later calls only add new SKUs. loadCountryProducts makes one group per section
 * of a country's catalog, and its entries use eWalletTap. Either result can go to buildGridItems.
 * getPaymentMethods builds its entries once, and initSkus hands fetched detail to the
 * SelectionHost module.
 */
package billing

import android.text.TextUtils
import app.config.DrawableIds
import app.launch.SelectionHost
import app.net.data.RBRepo
import app.storage2.AppInitializer
import app.gardarix.entity.VipPrivilegeEntity
import app.gardarix.entity.VipSkuDetailEntity
import app.gardarix.entity.VipSkuGroupEntity
import app.country.CatalogEntry
import module.ModuleManager
import section.adapter.SectionAdapter.Item
import app.billing2.CatalogStore
import app.model.Geometry
import app.model.ProductSection
import app.model.ProfileSettings
import net.prilenor.DetailResponse

/**
 * 聚合 SKU 组、计算分隔逻辑、管理商品与支付方式数据。
 */
class SkuCatalog(private val googleTap: ((Int, VipSkuDetailEntity) -> Unit)?, private val eWalletTap: ((Int, VipSkuDetailEntity) -> Unit)?) {

    /**
     * Index of entries added by buildProductList, keyed by skuId. A row whose skuId is already
     * present is skipped, so duplicate rows and repeat calls add nothing, and rows with a null
     * label all share the empty key.
     */
    private val skusById: MutableMap<String, VipSkuDetailEntity> = mutableMapOf()
    /**
     * The list that buildProductList gives its single group; it keeps its entries across calls and
     * is emptied only when planRows is null.
     */
    private val skus: MutableList<VipSkuDetailEntity> = mutableListOf()
    private val paymentMethods: MutableList<VipPrivilegeEntity> = mutableListOf()

    /**
     * A null planRows counts as empty, so this is true only for at least one row.
     */
    fun hasSkus(): Boolean {
        val rows = CatalogStore.instance.config.planRows ?: emptyList()
        return rows.isNotEmpty()
    }

    fun getFirstPromotion(): CatalogEntry? {
        val entries = CatalogStore.instance.config.entries ?: emptyList()
        return entries.firstOrNull()
    }

    /**
     * Returns an empty list when the country has no catalog or its catalog has no items.
     */
    fun loadCountryProducts(country: String): List<VipSkuGroupEntity> {
        val prefix: String = CatalogStore.instance.config.prefix
        val catalog = CatalogStore.instance.config.catalogsByCountry[country]
        val catalogItems = catalog?.items ?: emptyList()
        if (catalogItems.isEmpty()) return emptyList()

        val groupList = ArrayList<VipSkuGroupEntity>()
        var index = 0
        for (section in catalogItems) {
            val detailList = ArrayList<VipSkuDetailEntity>()
            // Each entry's price text is its total followed by localized string 60205; score and
            // rate are passed both as text and as raw values, together with the constant 2001, the
            // section's totalCount and eWalletTap.
            section.products.forEach { item ->
                detailList.add(
                    VipSkuDetailEntity(
                        item.discountRate,
                        "${item.total}${AppInitializer.instance.getLocalizedString(60205)}",
                        "${item.score}",
                        "${item.rate}",
                        item.score,
                        item.rate,
                        item.subscribeName,
                        2001,
                        section.totalCount,
                        item.skuId,
                        item.productId,
                        item.isEnabled,
                        eWalletTap
                    )
                )
            }
            // Groups are indexed 0, 1, 2 in catalog order, and each title is the config prefix
            // joined with the header's path: prefix "P" and path "x" give "Px", while a null path
            // adds nothing.
            groupList.add(
                VipSkuGroupEntity(
                    section.sortOrder,
                    0,
                    "$prefix${section.header.prefix}",
                    section.payChannelName,
                    index++,
                    detailList
                )
            )
        }
        return groupList
    }

    fun buildProductList(): List<VipSkuGroupEntity> {
        val planRows = CatalogStore.instance.config.planRows
        val groupList = ArrayList<VipSkuGroupEntity>()
        val prefix: String = CatalogStore.instance.config.prefix
        if (planRows == null) {
            skus.clear()
            return groupList
        }

        val detailResp = CatalogStore.instance.config.detail
        val detailResponseList = detailResp.defaultPayChannels

        // The first pay channel's name replaces the default title, and payChannelName turns a null
        // title into "", so an untitled channel gives an empty title rather than the default.
        var title: String = AppInitializer.instance.getLocalizedString(60203)
        if (!detailResponseList.isNullOrEmpty()) {
            title = detailResponseList[0].payChannelName ?: title
        }

        // prefixCode and count also come only from the first default pay channel.
        var prefixCode = ""
        if (!detailResponseList.isNullOrEmpty()) {
            val code = detailResponseList[0].header.prefix ?: ""
            if (!TextUtils.isEmpty(code)) prefixCode = code
        }

        var count = 0
        if (!detailResponseList.isNullOrEmpty()) {
            count = detailResponseList[0].totalCount
        }

        // Entries are added in row order, so a second call with the same rows leaves skus the same
        // size.
        planRows.forEach { row ->
            if (skusById.containsKey(row.settings.skuId)) return@forEach

            // Unlike country products, the price text is showPrice, the constant is 0, the count
            // is the first channel's totalCount and the handler is googleTap.
            val detail = VipSkuDetailEntity(
                row.settings.discountRate, "${row.settings.total}${AppInitializer.instance.getLocalizedString(60205)}",
                row.showPrice, "${row.settings.rate}", row.settings.score, row.settings.rate,
                row.settings.subscribeName, 0, count, row.settings.skuId, row.settings.productId, row.settings.isEnabled, googleTap
            )
            skus.add(detail)
            skusById[row.settings.skuId] = detail
        }

        val group = VipSkuGroupEntity(0, 0, "$prefix$prefixCode", title, 0, skus)
        groupList.add(group)
        return groupList
    }

    fun getPaymentMethods(): List<VipPrivilegeEntity> {
        // Later calls return the cached list without reading localized strings again.
        if (paymentMethods.isNotEmpty()) return paymentMethods

        paymentMethods.addAll(
            arrayOf(
                VipPrivilegeEntity(
                    DrawableIds.icon1,
                    AppInitializer.instance.getLocalizedString(60199),
                    AppInitializer.instance.getLocalizedString(60195)
                ),
                VipPrivilegeEntity(
                    DrawableIds.icon2,
                    AppInitializer.instance.getLocalizedString(60200),
                    AppInitializer.instance.getLocalizedString(60196)
                ),
                VipPrivilegeEntity(
                    DrawableIds.icon3,
                    AppInitializer.instance.getLocalizedString(60202),
                    AppInitializer.instance.getLocalizedString(60198)
                ),
                VipPrivilegeEntity(
                    DrawableIds.icon4,
                    AppInitializer.instance.getLocalizedString(60256),
                    AppInitializer.instance.getLocalizedString(60257)
                )
            )
        )
        return paymentMethods
    }

    /**
     * 将商品组转为带布局类型的扁平列表，相邻组之间插入分隔项。
     */
    fun buildGridItems(data: List<VipSkuGroupEntity>): List<Item<VipSkuGroupEntity>> {
        // Each group adds a header of layout 0, then a body of layout 1 when its paymentList is
        // non-empty, otherwise 4 for payMethod 0 and 5 for any other value, then a layout-2
        // separator unless it is last. Two groups give 0, b, 2, 0, b at positions 0 to 4; empty
        // input gives no items.
        val newData = ArrayList<Item<VipSkuGroupEntity>>()
        var position = 0
        for (i in data.indices) {
            val group = data[i]
            newData.add(Item(position++, 0, group))
            if (group.paymentList.isEmpty()) {
                val laylt = if (group.payMethod == 0) 4 else 5
                newData.add(Item(position++, laylt, group))
            } else {
                newData.add(Item(position++, 1, group))
            }
            if (data.size > 1 && i < data.size - 1) {
                newData.add(Item(position++, 2, group))
            }
        }
        return newData
    }

    /**
     * The callback passes the whole result to loadSelection with 0 before reporting only its
     * success flag, so the selection is loaded before skuInitResult runs.
     */
    suspend fun initSkus(skuInitResult: (Boolean) -> Unit) {
        RBRepo.fetchRewardDetail { ApiResult ->
            val selection = ModuleManager.instance.getModule(SelectionHost::class.java)
            selection.loadSelection(0, ApiResult)
            skuInitResult.invoke(ApiResult.success)
        }
    }
}

/**
 * Nullable fields become empty strings: skuId reads label, productId reads code, discountRate
 * reads url and subscribeName reads title.
 */
private val ProfileSettings.discountRate: String get() = url ?: ""
private val ProfileSettings.subscribeName: String get() = title ?: ""
private val ProfileSettings.skuId: String get() = label ?: ""
private val ProfileSettings.productId: String get() = code ?: ""
private val ProductSection.payChannelName: String get() = title ?: ""
private val Geometry.prefix: String get() = path ?: ""
private val DetailResponse.defaultPayChannels: List<ProductSection>? get() = items
