package app.net.data

import app.network.RequestExecutor
import currency.CurrencyConfigRequest
import currency.ProductConfig
import kotlin.jvm.functions.Function0

/**
 * Deferred call. Each invoke fetches the currency config list again with the same request.
 */
class CurrencyConfigListTask(private val request: CurrencyConfigRequest) : Function0<ProductConfig> {
    override fun invoke(): ProductConfig {
        return RequestExecutor.getCurrencyConfigList(request)
    }
}
