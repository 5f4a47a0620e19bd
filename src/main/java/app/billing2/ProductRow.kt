package app.billing2

import app.model.PlanOffer

/**
 * One product of a catalog as a list shows it: the product and its price texts. The screens call
 * the product [sku], [summary] or [settings].
 */
open class ProductRow<T>(val sku: T, val showPrice: String, val showOriginPrice: String) {
    val summary: T get() = sku
    val settings: T get() = sku
}

/** A subscription plan offer as a list shows it. */
class PlanRow(sku: PlanOffer, showPrice: String, showOriginPrice: String) : ProductRow<PlanOffer>(sku, showPrice, showOriginPrice)
