package payment.selector

import app.diamond.RBDiamondSKUDetailEntity
import app.diamond.RBDiamondSKUGroupEntity

internal fun RBDiamondSKUDetailEntity.getCurrencyProductId() = currencyProductId
internal fun RBDiamondSKUDetailEntity.getPriceStr() = priceStr
internal fun RBDiamondSKUDetailEntity.getShowPriceStr() = showPriceStr
internal fun RBDiamondSKUDetailEntity.getIsShowDiscountRate() = showDiscountRate
internal fun RBDiamondSKUDetailEntity.getDiscountRate() = discountRate
internal fun RBDiamondSKUDetailEntity.getCurrencyCount() = currencyCount
internal fun RBDiamondSKUDetailEntity.getIconUrl() = iconUrl
internal fun RBDiamondSKUGroupEntity.getPaymentList() = paymentList
internal fun RBDiamondSKUGroupEntity.getPayColumnName() = payColumnName
internal fun RBDiamondSKUGroupEntity.getPayIconUrl() = payIconUrl
