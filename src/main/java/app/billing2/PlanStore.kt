package app.billing2

import app.billing.BillingHelper
import app.model.Playlist

/** The VIP card plans by family, from the subscription plan list; the first VIP screen lists them. */
class PlanStore private constructor() {
    val store = Store()
    val catalog = SubscriptionCatalog()

    init {
        BillingHelper.getInstance().addPriceListener(catalog::onSkuDetailsUpdated)
    }

    inner class Store {
        val planRows: Map<Int, List<PlanRow>> get() = catalog.rowsByFamily
        val playlistsByType: Map<Int, Map<Int, Playlist>> get() = catalog.plansByFamily
        val playlists: Map<Int, List<Playlist>> get() = catalog.sortedPlans
    }

    companion object {
        private val INSTANCE = PlanStore()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
