/*
 * Turns the diamond configuration in DiamondConfigHolder into payment channel groups and SKU
 * entities for a sectioned recharge list. queryProducts must run first: it clears the cached
 * channels, stores the resolved host prefix that every account id gets, and asks DiamondService to
 * load products. buildItemList then calls loadChannels when no channels are cached. loadChannels
 * maps each channel group by its version: 0 becomes a Google group, 1 or 1000 becomes an eWallet
 * group, and any other version is dropped. SKU entities are cached in lists with skuId-keyed maps,
 * so later builds only add SKUs not seen before.
 */
package app.recharge

import app.billing2.DiamondConfigHolder
import app.config.DrawableIds
import app.config4.ConfigApplier
import app.diamond.RBDiamondSKUDetailEntity
import app.diamond.RBDiamondSKUGroupEntity
import app.launch.DiamondService
import app.logger.Logger
import app.model.Bundle2
import app.model.Item
import module.ModuleManager
import app.net.data.RBRepo
import app.storage2.AppInitializer
import xproperty.UserPropertyManager
import section.adapter.SectionAdapter

/**
 * Each built SKU entity gets one of these two callbacks: Google SKUs get googleTap and eWallet
 * SKUs get eWalletTap.
 */
class RechargeDataManager(val googleTap: (Int, RBDiamondSKUDetailEntity) -> Unit,
                          val eWalletTap: (Int, RBDiamondSKUDetailEntity) -> Unit
) {
    /**
     * This is the resolved host from the last queryProducts call, and it is prepended to every
     * accountId. It stays empty until that call completes.
     */
    private var prefix = ""
    private var googleItems = mutableListOf<RBDiamondSKUDetailEntity>()
    private var eWalletItems = mutableListOf<RBDiamondSKUDetailEntity>()
    /**
     * Maps skuId to its entity so repeated builds skip known SKUs. Nothing in this class clears
     * either map.
     */
    private var googleSkuMap = mutableMapOf<String,RBDiamondSKUDetailEntity>()
    private var eWalletSkuMap = mutableMapOf<String,RBDiamondSKUDetailEntity>()
    private var channels = mutableListOf<RBDiamondSKUGroupEntity>()
    /**
     * Exposes the same list object as channels, so any later loadChannels call is visible through
     * it.
     */
    val channelItems: List<RBDiamondSKUGroupEntity> get() = channels
    fun buildItemList(): List<SectionAdapter.Item<RBDiamondSKUGroupEntity>> {
        val items = mutableListOf<SectionAdapter.Item<RBDiamondSKUGroupEntity>>()
        var index = 0
        val localChannels = if (channelItems.isNotEmpty()) channelItems else loadChannels()
        // Item types: 0 header, 1 payment list, 4 no payment method, 2 divider
        localChannels.forEachIndexed { channelIndex, group ->
            items.add(SectionAdapter.Item(index++, 0, group))
            // A group with SKUs gets a type 1 list row, while a group with none gets the type 4
            // row instead.
            if (group.paymentList.isNotEmpty()){
                items.add(SectionAdapter.Item(index++, 1, group))
            } else {
                items.add(SectionAdapter.Item(index++, 4, group))
            }
            // Dividers go only between groups. For example, 3 groups give a header and body each
            // plus 2 dividers, which is 8 items indexed 0 to 7.
            if (localChannels.size > 1 && channelIndex < localChannels.size - 1) {
                items.add(SectionAdapter.Item(index++, 2, group))
            }
        }
        return items
    }
    private fun buildGoogleItems(): List<RBDiamondSKUDetailEntity> {
        // Google SKUs come from payGroups key 1. If that key is missing, the cached list is
        // emptied and returned.
        val items = DiamondConfigHolder.getInstance().config.payGroups[1]?: run {
            googleItems.clear()
            return googleItems
        }
        items.forEach { item ->
            if (googleSkuMap.containsKey(item.sku.skuId)) {
                return@forEach
            }
            // The description falls back to an empty string when null, and the accountId is
            // prefixed with the resolved host.
            val entity = RBDiamondSKUDetailEntity(
                item.sku.number,
                item.sku.currencyProductId,
                item.sku.level,
                item.sku.timestamp,
                item.sku.skuId,
                item.showPrice,
                item.showOriginPrice,
                item.sku.rating,
                item.sku.description.orEmpty(),
                item.sku.active,
                false,
                prefix + (item.sku.detail?.accountId ?: ""),
                0,
                0,
                googleTap
            )
            googleItems.add(entity)
            googleSkuMap[item.sku.skuId] = entity
        }
        return googleItems
    }
    private fun buildEWalletItems():List<RBDiamondSKUDetailEntity>{
        // eWallet SKUs come from eWalletGroups key 1000. A missing group or one with no entries
        // both empty the cache.
        val items = DiamondConfigHolder.getInstance().config.eWalletGroups[1000]?.entries
            ?.takeIf { it.isNotEmpty() }
            ?: run {
                eWalletItems.clear()
                return eWalletItems
            }
        items.forEach { item ->
            if (eWalletSkuMap.containsKey(item.skuId)) {
                return@forEach
            }
            // Both price fields are filled with the rating as text, and the two trailing arguments
            // are fixed at 1000.
            val entity = RBDiamondSKUDetailEntity(
                item.number,
                item.currencyProductId,
                item.level,
                item.timestamp,
                item.skuId,
                item.rating.toString(),
                item.rating.toString(),
                item.rating,
                item.description.orEmpty(),
                item.active,
                false,
                prefix + (item.detail?.accountId ?: ""),
                1000,
                1000,
                eWalletTap
            )
            eWalletItems.add(entity)
            eWalletSkuMap[item.skuId] = entity
        }
        return eWalletItems
    }
    fun loadChannels(): List<RBDiamondSKUGroupEntity> {
        Logger.logMessage(AppInitializer.instance.getLocalizedString(30781))
        val pairs = DiamondConfigHolder.getInstance().config.channelGroups

        // The position in channelGroups becomes the group's adapter index. A null entry has
        // version 0, so it becomes a Google group with an empty title.
        val items = (0 until pairs.size).mapNotNull { index ->
            val path = pairs[index]
            buildChannel(path, path?.version ?: 0, index)
        }
        // Replaces the cache in place, so channelItems stays the same list object.
        channels.clear()
        channels.addAll(items)
        return channels
    }
    fun hasPaymentMethods(): Boolean {
        // Only checks that payGroups key 1 exists, not that it has entries.
        return DiamondConfigHolder.getInstance().config.payGroups[1] != null
    }
    private fun buildChannel(data: Bundle2?, payMethod: Int, curAdapterIndex: Int): RBDiamondSKUGroupEntity? {
        return when (payMethod) {
            0 -> {
                val title = data?.title ?: ""
                RBDiamondSKUGroupEntity(
                    payMethod,
                    DrawableIds.googlePayIcon,
                    title,
                    curAdapterIndex,
                    prefix + (data?.info?.accountId ?: ""),
                    false,
                    buildGoogleItems()
                )
            }
            // Versions 1 and 1000 both produce a group typed 1000.
            1, 1000 -> {
                val title = data?.title ?: ""
                RBDiamondSKUGroupEntity(
                    1000,
                    DrawableIds.eWalletIcon,
                    title,
                    curAdapterIndex,
                    prefix + (data?.info?.accountId ?: ""),
                    false,
                    buildEWalletItems()
                )
            }
            else -> null
        }
    }
    suspend fun queryProducts(onResult: (Boolean) -> Unit) {
        // The callback clears channels so the next buildItemList reloads them. It sets prefix
        // before products load and passes the success flag to onResult.
        RBRepo.fetchAccountInfo { entityResult ->
            channels.clear()
            prefix = ConfigApplier.resolveHost(entityResult.data?.host ?: "")
            val module = ModuleManager.getInstance().getModule(DiamondService::class.java)
            module.loadProducts(1, entityResult)
            onResult(entityResult.success)
        }
    }
    suspend fun queryDiamondBalance(diamondResult: (Boolean) -> Unit) {
        UserPropertyManager.getInstance().fetchUserPropertyCallback({ result ->
            diamondResult(result.success && result.data == true)
        })
    }
}

/** The store SKU of a currency plan. */
private val Item.skuId: String get() = label

/**
 * currencyProductId reads the item's name.
 */
private val Item.currencyProductId: String get() = name
