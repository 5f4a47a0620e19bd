/*
 * Record for one diamond SKU, holding price, discount, icon and payment fields and an optional tap
 * callback. Only the icon fields and callback are read-only, and equality includes the callback.
 */
package app.diamond

data class RBDiamondSKUDetailEntity(
    var index: Int,
    var currencyProductId: String,
    var currencyType: Int,
    var currencyCount: Long,
    var skuId: String,
    var showPriceStr: String,
    var priceStr: String,
    var price: Double,
    var discountRate: String,
    var showDiscountRate: Boolean,
    val iconUseLocal: Boolean,
    val iconUrl: String,
    var innerPayMethod: Int,
    var payChannelType: Int,
    val onTap: ((Int, RBDiamondSKUDetailEntity) -> Unit)?,
)
