/*
 * Turns the cached payment config into SKU group entities and into flat item lists for a sectioned
 * adapter, and starts the loads whose results are reported through callbacks. Country channel
 * groups are rebuilt on every call, while loadSkuList adds detail entities to skuList and skuMap,
 * which keep their contents between calls. The list-building functions read only from the cache,
 * so the cache must already be filled when they run. buildSections accepts the groups from either
 * builder and flattens them.
 */
package app.payment3

import android.text.TextUtils
import app.billing2.PaymentCache
import app.country.CatalogEntry
import app.model.GroupedSection
import app.model.Summary2
import net.prilenor.ListResponse
import app.diamond.RBDiamondSKUDetailEntity
import app.diamond.RBDiamondSKUGroupEntity
import app.net.data.RBRepo
import module.ModuleManager
import app.launch.DiamondService
import xproperty.UserPropertyManager
import app.storage2.AppInitializer
import section.adapter.SectionAdapter

/**
 * Builds SKU group lists from the cached payment config and the adapter sections for them.
 */
class ProductListBuilder(
    onGoogleItemClick: ((Int, RBDiamondSKUDetailEntity) -> Unit)?,
    onEWalletItemClick: ((Int, RBDiamondSKUDetailEntity) -> Unit)?
) {

    /**
     * Grows across loadSkuList calls and is the list handed to the single group that loadSkuList
     * returns; it is cleared only when productRows is null.
     */
    private val skuList = mutableListOf<RBDiamondSKUDetailEntity>()
    /**
     * Keyed by skuId so that a product already added in any earlier loadSkuList call is skipped
     * rather than duplicated.
     */
    private val skuMap = mutableMapOf<String, RBDiamondSKUDetailEntity>()

    /** Build channel entity list for a country from cache. Empty when none. */
    fun buildChannelsForCountry(countryCode: String): List<RBDiamondSKUGroupEntity> {
        val basicUrl = PaymentCache.getInstance().config.iconBaseUrl
        val phoneChannels = PaymentCache.getInstance().config.countryPayChannels[countryCode]
        // Returns empty when the country has no entry, or when its entry has a null or empty item
        // list.
        if (phoneChannels == null || phoneChannels.items.isNullOrEmpty()) {
            return emptyList()
        }
        val result = mutableListOf<RBDiamondSKUGroupEntity>()
        val items = phoneChannels.items
        for ((index, phoneChannel) in items.withIndex()) {
            // Each summary becomes exactly one detail entity; price.toString() fills both price
            // text fields, so a price of 4.99 gives "4.99" for each.
            val channels = phoneChannel.toJson().mapNotNull { entity ->
                RBDiamondSKUDetailEntity(
                    entity.diamond,
                    entity.currencyProductId,
                    entity.bonus,
                    entity.timestamp,
                    entity.skuId,
                    entity.price.toString(),
                    entity.price.toString(),
                    entity.price,
                    entity.note ?: "",
                    entity?.isEnabled ?: false,
                    false,
                    basicUrl + (entity?.thumbnail?.url ?: ""),
                    2000,
                    phoneChannel.accountId,
                    null
                )
            }
            // Each group's position is its index among the country's channels, and its id comes
            // from the channel's sortOrder.
            result.add(
                RBDiamondSKUGroupEntity(
                    phoneChannel.channelId,
                    0,
                    phoneChannel.payChannelName ?: "",
                    index,
                    basicUrl + phoneChannel.header.iconPath,
                    false,
                    channels
                )
            )
        }
        return result
    }

    /** Get first catalog entry from cache. Returns null when none. */
    fun getFirstItem(): CatalogEntry? {
        // A null catalog list is treated like an empty one.
        val list = PaymentCache.getInstance().config.catalogList ?: emptyList<CatalogEntry>()
        return if (list.isEmpty()) null else list[0]
    }

    fun loadSkuList(): MutableList<RBDiamondSKUGroupEntity> {
        val gameResList = PaymentCache.getInstance().config.productRows
        val data = mutableListOf<RBDiamondSKUGroupEntity>()

        val logoUrl = PaymentCache.getInstance().config.iconBaseUrl
        // A null product list clears skuList and returns no groups at all, not even an empty
        // default group.
        if (gameResList == null) {
            skuList.clear()
            return data
        }

        val defaultChannels = PaymentCache.getInstance().config.payConfig.defaultPayChannels
        // The title falls back to localized string 60203 when there is no default channel or when
        // the first one has no name.
        val defaultChannelTitle = if (defaultChannels.isNullOrEmpty()) {
            AppInitializer.instance.getLocalizedString(60203)
        } else {
            (defaultChannels[0].payChannelName ?: AppInitializer.instance.getLocalizedString(60203))
        }
        val defaultChannelIcon = if (defaultChannels.isNullOrEmpty()) {
            ""
        } else {
            val icon = defaultChannels[0].header.iconPath ?: ""
            // Only the first default channel is used; a missing icon path leaves just the base URL
            // for the group icon.
            if (TextUtils.isEmpty(icon)) "" else icon
        }
        // Without default channels the account id passed to every detail entity is 1.
        val defaultChannelIconid = if (defaultChannels.isNullOrEmpty()) {
            1
        } else {
            defaultChannels[0].accountId
        }

        for (gameRes in gameResList) {
            // Rows whose skuId is already in skuMap are skipped, so repeated calls add only new
            // products.
            if (skuMap.containsKey(gameRes.summary.skuId)) continue
            val detailEntity = RBDiamondSKUDetailEntity(
                gameRes.summary.diamond,
                gameRes.summary.currencyProductId,
                gameRes.summary.bonus,
                gameRes.summary.timestamp,
                gameRes.summary.skuId,
                gameRes.showPrice,
                gameRes.showOriginPrice,
                gameRes.summary.price,
                gameRes.summary.note ?: "",
                gameRes.summary?.isEnabled ?: false,
                false,
                logoUrl + (gameRes.summary?.thumbnail?.url ?: ""),
                0,
                defaultChannelIconid,
                null
            )
            skuList.add(detailEntity)
            skuMap[gameRes.summary.skuId] = detailEntity
        }

        // When rows exist, the result always has exactly one group, with id 0, holding every
        // product collected so far.
        data.add(
            RBDiamondSKUGroupEntity(
                0,
                0,
                defaultChannelTitle,
                0,
                logoUrl + defaultChannelIcon,
                false,
                skuList
            )
        )
        return data
    }

    fun hasSkuList(): Boolean {
        // A null product list counts as empty.
        val gameResList = PaymentCache.getInstance().config.productRows
        return (gameResList ?: emptyList()).isNotEmpty()
    }

    fun buildSections(data: List<RBDiamondSKUGroupEntity>): MutableList<SectionAdapter.Item<RBDiamondSKUGroupEntity>> =
        mutableListOf<SectionAdapter.Item<RBDiamondSKUGroupEntity>>().apply {
            // Item ids count up across all rows; the second argument is the view type.
            var viewType = 0
            // For two groups the items are: id 0 type 0, id 1 body, id 2 type 2, then id 3 type 0
            // and id 4 body, so each later id shifts by one per divider.
            for ((index, entity) in data.withIndex()) {
                val headerId = viewType + 1
                add(SectionAdapter.Item(viewType, 0, entity))
                add(
                    SectionAdapter.Item(
                        headerId,
                        when {
                            // The body type is 1 when the group has payment entries, otherwise 4
                            // for payMethod 0 and 5 for any other method.
                            entity.paymentList.isNotEmpty() -> 1
                            entity.payMethod == 0 -> 4
                            else -> 5
                        },
                        entity
                    )
                )
                viewType += 2
                // A divider of type 2 goes only between groups, never after the last one or for a
                // single group.
                if (data.size > 1 && index < data.lastIndex) {
                    add(SectionAdapter.Item(viewType, 2, entity))
                    viewType++
                }
            }
        }

    /** Loads the SKU config, hands the response to the module and reports whether it succeeded. */
    suspend fun initSku(skuInitResult: (Boolean) -> Unit) {
        // The response goes to the module's loadProducts with the value 1 whether or not it
        // succeeded; the callback then gets the success flag.
        RBRepo.instance.getSkuGameInit { responseBean ->
            ModuleManager.getInstance()
                .getModule(DiamondService::class.java)
                .loadProducts(1, responseBean)
            skuInitResult(responseBean.success)
        }
    }

    /** Loads the user property; reports true only when the call succeeded and returned true. */
    suspend fun initDiamond(diamondResult: (Boolean) -> Unit) {
        UserPropertyManager.instance.fetchUserPropertyCallback { responseBean ->
            val isOK = responseBean.success && responseBean.data == true
            diamondResult(isOK)
        }
    }
}

/** A country pay channel lists its diamond products. */
private fun GroupedSection.toJson(): List<Summary2> = groups
private val GroupedSection.channelId: Int get() = sortOrder
private val GroupedSection.accountId: Int get() = totalCount
private val GroupedSection.payChannelName: String? get() = title
private val app.model.Geometry.iconPath: String? get() = path
private val ListResponse.defaultPayChannels: List<GroupedSection>? get() = items

private val Summary2.skuId: String get() = label
private val Summary2.currencyProductId: String get() = title
private val Summary2.diamond: Int get() = rank
private val Summary2.bonus: Int get() = level
private val Summary2.price: Double get() = ratio
