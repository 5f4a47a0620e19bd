/*
 * One record of a points-mall exchange: the product exchanged, when it happened, the points spent,
 * and the balance before and after.
 */
package points.state

data class MelnoVikExchangeRecordsState(
        val itemId: String, // 点数商城商品主键ID
        val pointProductId: String, // 点数商城商品id
        val pointProductName: String,
        val pointProductIconUrl: String,

        val exchangeTimeMills: Long, // 兑换时间
        val exchangePoints: Long, // 兑换支出的点数
        val exchangePointsBefore: Long, // 兑换时点数余额
        val exchangePointsAfter: Long, // 兑换后点数余额
)
