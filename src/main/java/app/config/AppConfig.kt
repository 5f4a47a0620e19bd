package app.config

/**
 * One purchase as the screens hand it to the billing launcher: what is bought ([payId], a store
 * SKU for Google Play or a product id for an order), how it is paid ([payMethod] 0 Google Play,
 * 1000 e-wallet, 2000/2001 a country's channel of [payChannelType]) and where the buyer came from.
 * The Java payment channels read the fields directly; the other names are the screens' names for
 * the same values.
 */
open class AppConfig(
    productId: String,
    @JvmField var type: Int,
    payMethod: Int,
    payChannelType: Int,
    @JvmField var moduleName: String,
    @JvmField var referrerContentId: String,
    @JvmField var requestTags: MutableList<Int>
) {
    @JvmField var payId: String = productId
    @JvmField var orderNo: String = productId
    /** The product reported to the trackers; the VIP screens set the backend product id. */
    @JvmField var productId: String = productId
    @JvmField var productName: String = productId
    @JvmField var payMethod: Int = payMethod
    @JvmField var channel: Int = payMethod
    @JvmField var payChannelType: Int = payChannelType
    @JvmField var payType: Int = payChannelType
    @JvmField var skuId: String = ""
    @JvmField var title: String = ""
    @JvmField var name: String = ""
    @JvmField var price: Double = 0.0
    @JvmField var priceText: String = ""

    var innerPayMethod: Int
        get() = payMethod
        set(value) { payMethod = value }

    var backendProductId: String
        get() = productId
        set(value) { productId = value }

    var vipName: String
        get() = name
        set(value) { name = value }

    var amountText: String
        get() = priceText
        set(value) { priceText = value }

    fun setTitle(value: String) { title = value }
    fun setDescription(value: String) { title = value }
    fun setDisplayName(value: String) { title = value }
    fun setPrice(value: Double) { price = value }
    fun setAmount(value: Double) { price = value }
}
