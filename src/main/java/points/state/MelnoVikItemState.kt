/*
 * Describes one exchangeable item, with a local-icon flag, a resource id and a URL for both the
 * goods icon and the points icon.
 */
package points.state

data class MelnoVikItemState(
    val itemId: String,
    val goodsProductsId: String,
    val goodsType: Int,

    val goodsUseLocalIcon: Boolean,
    val goodsResId: Int,
    val goodsIconUrl: String,
    val des: String,

    val pointsUseLocalIcon: Boolean,
    val pointsResId: Int,
    val pointsIconUrl: String,
    val pointsCost: Int
)
