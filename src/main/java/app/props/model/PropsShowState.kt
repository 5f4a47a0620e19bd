/*
 * Pairs an Int state with a list of PropsEntity; two states are equal when both have the same Int
 * and element-wise equal lists.
 */
package app.props.model

class PropsShowState(
    val dataState: Int,
    val dataSet: List<PropsEntity>
) {
    /**
     * An empty list hashes to 1, so dataState 2 with no items gives 31 * 2 + 1 = 63.
     */
    override fun hashCode(): Int {
        var result = dataState
        result = 31 * result + dataSet.hashCode()
        return result
    }

    override fun toString(): String {
        return "PropsShowState(dataState=$dataState, dataSet=$dataSet)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PropsShowState) return false
        if (this.dataState != other.dataState) return false
        if (this.dataSet != other.dataSet) return false
        return true
    }
}
