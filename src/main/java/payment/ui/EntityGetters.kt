package payment.ui

import app.diamond.DiamondRechargeState

internal fun DiamondRechargeState.getIconUrl() = iconUrl
internal fun DiamondRechargeState.getCost() = cost
internal fun DiamondRechargeState.getRechargeState() = rechargeState
internal fun DiamondRechargeState.getTime() = time
internal fun app.diamond.RBDiamondSKUDetailEntity.getOnTap() = onTap
internal fun app.diamond.RBDiamondSKUDetailEntity.getPriceStr() = priceStr
internal fun app.diamond.RBDiamondSKUDetailEntity.getShowPriceStr() = showPriceStr
internal fun app.diamond.RBDiamondSKUDetailEntity.isShowDiscountRate() = showDiscountRate
internal fun app.diamond.RBDiamondSKUDetailEntity.getDiscountRate() = discountRate
internal fun app.diamond.RBDiamondSKUDetailEntity.getCurrencyCount() = currencyCount
internal fun app.diamond.RBDiamondSKUDetailEntity.getIconUrl() = iconUrl

internal fun <T> adapter.BaseAdapter<T, *>.setContext(value: android.content.Context) { context = value }
internal fun <T> adapter.BaseAdapter<T, *>.setSelectedPosition(value: Int) { selectedPosition = value }
internal fun <T> adapter.BaseAdapter<T, *>.getSelectedPosition() = selectedPosition
internal fun <T> adapter.BaseAdapter<T, *>.setData(value: List<T>) { data = value }
internal fun <T> adapter.BaseAdapter<T, *>.getData() = data
internal fun <T> adapter.BaseAdapter<T, *>.setEnabled(value: Boolean) { isEnabled = value }
internal fun <T> adapter.BaseAdapter<T, *>.setPendingPosition(value: Int) { pendingPosition = value }
