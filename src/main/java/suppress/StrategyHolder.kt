/*
 * Holds one shared SuppressionHelperImpl, created when the object is first loaded.
 */
package suppress

import suppress.impl.SuppressionHelperImpl

object StrategyHolder {
    @JvmField
    val strategy: SuppressionHelper = SuppressionHelperImpl()
}
