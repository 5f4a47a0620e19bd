package billing

import app.billing2.CatalogStore
import app.gardarix.entity.VipSkuDetailEntity
import app.gardarix.entity.VipSkuGroupEntity
import app.model.Catalog
import app.model.Geometry
import app.model.ProductSection
import app.model.ProfileSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The VIP card's plan rules: the section rows a plan list becomes, and a country's pay channels. */
@RunWith(RobolectricTestRunner::class)
class SkuCatalogTest {
    private val config = CatalogStore.instance.config

    @After
    fun forgetCountries() {
        config.catalogsByCountry.clear()
        config.prefix = ""
    }

    private fun plan(sku: String) = VipSkuDetailEntity("", "30", "0.99", "1.99", 0.99, 1.99, "VIP", 0, 0, sku, "p-$sku", false, null)

    @Test
    fun channelsBecomeHeaderAndPlansWithAGapBetweenAndAnEmptyChannelRetriesOnPlayOrShowsAnError() {
        val groups = listOf(
            VipSkuGroupEntity(0, 0, "", "Google Play", 0, listOf(plan("month"))),
            VipSkuGroupEntity(0, 0, "", "Google Play", 1, emptyList()),
            VipSkuGroupEntity(2001, 0, "", "E-wallet", 2, emptyList())
        )

        val rows = SkuCatalog(null, null).buildGridItems(groups)

        assertEquals(listOf(0, 1, 2, 0, 4, 2, 0, 5), rows.map { it.type })
        assertEquals((0..7).toList(), rows.map { it.indexInGroup })
        assertEquals(listOf(0, 0, 0, 1, 1, 1, 2, 2), rows.map { groups.indexOf(it.data) })
    }

    @Test
    fun aCountrysChannelsListItsPlansAsEWalletPlansAndAnUnknownCountryHasNone() {
        config.prefix = "https://cdn/"
        config.catalogsByCountry["ID"] = Catalog().apply {
            items.add(ProductSection().apply {
                sortOrder = 3
                totalCount = 7
                title = "DANA"
                header = Geometry().apply { accountId = "dana.png" }
                products = listOf(ProfileSettings().apply { total = 30; score = 2.5; rate = 3.0; title = "VIP 30"; label = "vip_30"; code = "p30"; url = "-17%" })
            })
        }

        val channels = SkuCatalog(null, null).loadCountryProducts("ID")

        assertEquals(1, channels.size)
        val channel = channels[0]
        assertEquals(listOf(3, 0, "https://cdn/dana.png", "DANA", 0), listOf(channel.payMethod, channel.payIconResId, channel.payIconUrl, channel.payColumnName, channel.adapterIndex))
        val plan = channel.paymentList.single()
        assertEquals(listOf<Any>("-17%", "30", "2.5", "3.0", 2001, 7, "vip_30", "p30", "VIP 30"),
            listOf(plan.discount, plan.vipTime, plan.vipNewPriceStr, plan.vipOriginPriceStr, plan.innerPayMethod, plan.payChannelType, plan.backendSkuGoogleOnly, plan.backendProductId, plan.vipName))
        assertEquals(emptyList<VipSkuGroupEntity>(), SkuCatalog(null, null).loadCountryProducts("TH"))
    }
}
