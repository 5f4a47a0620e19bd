/*
 * Groups the SKU entries listed under one payment column with that column's method, icon source
 * and adapter index.
 */
package app.diamond

data class RBDiamondSKUGroupEntity(
    val payMethod: Int,
    val payIconResId: Int,
    val payColumnName: String,
    val adapterIndex: Int,
    val payIconUrl: String,
    val payIconUseLocal: Boolean,
    val paymentList: List<RBDiamondSKUDetailEntity>,
)
