/*
 * Keeps payment plan state read from PlanStore and turns it into a sectioned adapter model.
 * refreshSections makes one section per store playlist, choosing Google Play or wallet by the
 * playlist's count through createSection, which fills the section from getGooglePlans or
 * getEWalletPlans. Those two convert store entries into VipSkuDetailEntity objects wired to the
 * matching tap callback and cache them in lists plus id-keyed maps, so repeated calls append only
 * unseen plans. buildDisplayItems flattens the sections into typed rows, refreshing first when
 * none are held, and a loadPlans response clears the sections so the next build rebuilds them.
 */
package app.payment

import app.billing2.PlanStore
import app.billing2.PlanRow
import app.logger.Logger
import app.bean.ResponseBean
import app.config.DrawableIds
import app.launch.SelectionHost
import app.model.EntryGroup
import app.model.PlanOffer
import app.model.Playlist
import app.net.data.RBRepo
import app.storage2.AppInitializer
import app.gardarix.entity.VipPrivilegeEntity
import app.gardarix.entity.VipSkuDetailEntity
import app.gardarix.entity.VipSkuGroupEntity
import module.ModuleManager
import section.adapter.SectionAdapter

/**
 * Holds the subscription plan state and builds the sectioned adapter model.
 *
 * Sub-modules:
 *  - [loadPlans] – fetch remote plans and hand them to the selection module
 *  - [buildDisplayItems]    – assemble sectioned adapter model
 *  - [getGooglePlans]        – Google Play plan list
 *  - [getEWalletPlans]    – Digital wallet plan list
 *  - [getPaymentMethods]     – icon + label entries
 */
class PaymentPlans(
    private val googleTap:    (pos: Int, item: VipSkuDetailEntity) -> Unit,
    private val eWalletTap: (pos: Int, item: VipSkuDetailEntity) -> Unit
) {
    /**
     * Filled once by getPaymentMethods; its isEmpty check makes this a lazily built list.
     */
    private var paymentMethods = mutableListOf<VipPrivilegeEntity>()
    private var googlePlans    = mutableListOf<VipSkuDetailEntity>()
    private var eWalletPlans   = mutableListOf<VipSkuDetailEntity>()

    private var cachedPlans        = mutableListOf<VipSkuDetailEntity>()

    /**
     * Keyed by sku id; getGooglePlans skips any plan already here, so a plan is added only on the
     * first call that sees it.
     */
    private var googleBySku    = mutableMapOf<String, VipSkuDetailEntity>()
    /**
     * Keyed by product id rather than sku id, which is the dedup key for wallet plans.
     */
    private var eWalletBySku       = mutableMapOf<String, VipSkuDetailEntity>()

    // ── Sub-module: sections (internal source of truth) ───────────────────

    /** Source-of-truth sections list. */
    private var sections = mutableListOf<VipSkuGroupEntity>()

    /**
     * Returns the held list itself, so callers see later clears and refreshes.
     */
    fun getSections(): List<VipSkuGroupEntity> = sections

    // ── Sub-module: loadPlans ─────────────────────────────────────────────

    /**
     * Fetches plans from the remote. On response, clears [sections], hands the
     * response to the selection module and reports its success flag to [onResult].
     */
    suspend fun loadPlans(
        onResult: (requestSuccess: Boolean) -> Unit
    ) {
            // All work happens in the callback: sections are emptied first, the raw response goes
            // to the SelectionHost module, then onResult receives its success flag, so the caller
            // hears back only after the module has been fed.
            RBRepo.fetchTagList(true) { result: ResponseBean<List<EntryGroup>>  ->
                sections.clear()
                ModuleManager.getInstance().getModule(SelectionHost::class.java).loadItems(0, result)
                onResult.invoke(result.success)

            }
    }

    /**
     * Whether the store holds Google Play plans.
     */
    fun hasGoogleSection(): Boolean =
        PlanStore.getInstance().store.planRows[0] != null

    /**
     * Code 0 builds the Google Play group and 1 the wallet group, each with curAdapterIndex and
     * the current plan list; any other code returns null, which refreshSections drops.
     */
    fun createSection(payMethod: Int, curAdapterIndex: Int): VipSkuGroupEntity? {
        var group: VipSkuGroupEntity? = null
        when (payMethod) {
            // Google Play
            0 -> group = VipSkuGroupEntity(0, DrawableIds.googlePlayIcon, "", AppInitializer.getLocalizedString(60203), curAdapterIndex, getGooglePlans())
            //wallet
            1 -> group = VipSkuGroupEntity(1, DrawableIds.eWalletIcon, "", AppInitializer.getLocalizedString(60204), curAdapterIndex, getEWalletPlans())
        }
        return group
    }

    // ── Sub-module: buildDisplayItems ─────────────────────────────────────

    /**
     * Builds the sectioned adapter model from [getSections], or from
     * [refreshSections] when no sections are held yet.
     *
     * Each section contributes:
     *  1. HEADER    – type 0
     *  2. ITEM      – type 1, or NOT_FOUND (type 4) when the plan list is empty
     *  3. TAIL      – type 2, after every section except the last
     *
     * @return Ordered list of adapter items for [SectionAdapter].
     */
    fun buildDisplayItems(): MutableList<SectionAdapter.Item<VipSkuGroupEntity>> {
        val items = mutableListOf<SectionAdapter.Item<VipSkuGroupEntity>>()
        // An empty held list triggers refreshSections, which also stores its result in sections,
        // so later calls reuse it until loadPlans clears it.
        val currentSections:List<VipSkuGroupEntity> = if (sections.isEmpty())
            refreshSections()
        else sections

        var adapterPos = 0   // running position counter
        // Example: two sections, the first with plans and the second without, give 0 header, 1
        // item, 2 tail, 3 header, 4 not-found, with no tail after the last.
        for (sectionIdx in currentSections.indices) {
            val section = currentSections[sectionIdx]

            // 1. Header
            items.add(SectionAdapter.Item(adapterPos++, 0, section))

            // 2. Plans or empty-state hint
            if (section.paymentList.isEmpty()) {
                // Every row, whatever its type, carries the same section object; only the type
                // code and position differ.
                items.add(SectionAdapter.Item(adapterPos++, 4, section))
            } else {
                items.add(SectionAdapter.Item(adapterPos++, 1, section))
            }

            // 3. Tail — after every section except the last
            if (currentSections.size > 1 && sectionIdx < currentSections.size - 1) {
                // A single section therefore yields exactly two rows.
                items.add(SectionAdapter.Item(adapterPos++, 2, section))
            }
        }
        return items
    }

    // ── Sub-module: getPaymentMethods ─────────────────────────────────────────

    /**
     * Returns the icon + label entries, built on first access.
     * Labels are resolved via [AppInitializer].
     */
    fun getPaymentMethods(): MutableList<VipPrivilegeEntity> {
        // Built only while empty, so the four entries are added once and later calls return the
        // same list.
        if (paymentMethods.isEmpty()) {
            val init = AppInitializer
            paymentMethods.add(VipPrivilegeEntity(
                DrawableIds.firstPrivilegeIcon,
                init.getLocalizedString(60199),
                init.getLocalizedString(60195)))

            paymentMethods.add(VipPrivilegeEntity(
                DrawableIds.secondPrivilegeIcon,
                init.getLocalizedString(60200),
                init.getLocalizedString(60196)))

            paymentMethods.add(VipPrivilegeEntity(
                DrawableIds.thirdPrivilegeIcon,
                init.getLocalizedString(60202),
                init.getLocalizedString(60198)))

            paymentMethods.add(VipPrivilegeEntity(
                DrawableIds.fourthPrivilegeIcon,
                init.getLocalizedString(60256),
                init.getLocalizedString(60257)))
        }
        return paymentMethods
    }

    fun getEWalletPlans(): MutableList<VipSkuDetailEntity> {
        // Wallet plans are the tracks of entry 1 under playlistsByType[0]; null at any step counts
        // as empty.
        val pl: List<PlanOffer>? = PlanStore.getInstance().store.playlistsByType[0]?.get(1)?.tracks
        // With nothing available the cached list is emptied and returned as is.
        if (pl.isNullOrEmpty()) {
            eWalletPlans.clear()
            return eWalletPlans
        }
            for (plan: PlanOffer in pl) {
                // A plan whose product id was seen in an earlier call is not added again, keeping
                // one entity per product.
                if (!eWalletBySku.containsKey(plan.getProductId())) {
                    // The label is the period followed by a localized suffix; price and leftover
                    // amount go in both as text and as raw values, 1, 1 stands where
                    // getGooglePlans passes 0, 0, and taps go to eWalletTap.
                    val vipSkuDetailEntity = VipSkuDetailEntity(plan.getDiscountRate(),
                        plan.getPeriod()+AppInitializer.getLocalizedString(60205),
                        plan.getPrice().toString(),
                        plan.getLeftoverAmount().toString(),
                        plan.getPrice(),
                        plan.getLeftoverAmount(),
                        plan.getSubscribeName(),
                        1,
                        1,
                        plan.getSkuId(),
                        plan.getProductId(),
                        plan.isDefault(),
                        eWalletTap)
                    eWalletPlans.add(vipSkuDetailEntity)
                    eWalletBySku.put(plan.getProductId(), vipSkuDetailEntity)
                }
            }
               return eWalletPlans
        }


    fun getGooglePlans(): MutableList<VipSkuDetailEntity> {
        // A missing row list at key 0 empties googlePlans and returns it through the early return
        // inside run.
        val pl: List<PlanRow> = PlanStore.getInstance().store.planRows[0] ?:
        run {
            googlePlans.clear()
            return googlePlans
        }
            for (plan: PlanRow in pl) {
                if (!googleBySku.containsKey(plan.sku.getSkuId())) {
                    val discountRate = plan.sku.getDiscountRate()
                    val label = plan.sku.getPeriod()+AppInitializer.getLocalizedString(60205)
                    // Price text comes from the row's showPrice, not from the sku price as on the
                    // wallet side.
                    val num = plan.showPrice
                    val leftoverAmountText = plan.sku.getLeftoverAmount().toString()
                    val price = plan.sku.getPrice()
                    val leftoverAmount = plan.sku.getLeftoverAmount()
                    val subscribeName = plan.sku.getSubscribeName()
                    val skuId = plan.sku.getSkuId()
                    val productId = plan.sku.getProductId()
                    val desc = plan.sku.isDefault()
                    // Same field order as the wallet entity, with 0, 0 in place of 1, 1 and taps
                    // routed to googleTap.
                    val skuDetailEntity = VipSkuDetailEntity(
                        discountRate,
                        label,
                        num,
                        leftoverAmountText,
                        price,
                        leftoverAmount,
                        subscribeName,
                        0,
                        0,
                        skuId,
                        productId,
                        desc,
                        googleTap)
                    googlePlans.add(skuDetailEntity)
                    googleBySku.put(plan.sku.getSkuId(), skuDetailEntity)
                }
            }


        return googlePlans
    }

    fun refreshSections(): List<VipSkuGroupEntity> {
        Logger.logMessage(AppInitializer.getLocalizedString(30781))
        // With no playlists at key 0, a fresh empty list is returned and the held sections stay as
        // they were.
        val attachments: List<Playlist> = PlanStore.getInstance().store.playlists[0] ?: return emptyList()
        val newSections=ArrayList<VipSkuGroupEntity>()
        Logger.logMessage(AppInitializer.getLocalizedString(30782)+attachments.size)
        for (i in 0 until attachments.size) {
            // Each playlist's count is the pay method code and its index the adapter index; a
            // playlist with count 2 gives null and is dropped, so indices can have gaps.
            val section = createSection(attachments[i].count, i)
            if (null != section)
                newSections.add(section)
        }
        // Sections are replaced only after every section is built, and the held list itself is
        // returned.
        sections.clear()
        sections.addAll(newSections)
        return sections
    }
}
