/*
 * Wraps product-config parameters so each invoke passes them to
 * RequestExecutor.getCurrencyConfigList and returns the ProductConfig it gives back.
 */
package app.net.data

import app.network.RequestExecutor
import app.product.ProductConfigParams
import app.product.ProductConfig
import kotlin.Function0

class CurrencyConfigListTask(private val request: ProductConfigParams) : Function0<ProductConfig> {
    override fun invoke(): ProductConfig {
        return RequestExecutor.getCurrencyConfigList(request)
    }
}
