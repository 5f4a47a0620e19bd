/*
 * Holds whether a points exchange succeeded and the user's point count.
 */
package points.state

data class ExchangePointsState(
        val isSucceed: Boolean,
        val userPoint: Long
)
