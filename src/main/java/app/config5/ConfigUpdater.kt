package app.config5

import app.base.BaseApplication
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.image.LocaleHelper
import app.model.ProductDetails

/** Hands the app config, and each one the server sends later, to the network layer. */
class ConfigUpdater private constructor() : AppConfigs.ConfigListener {

    fun init(app: BaseApplication) = apply()

    override fun onConfigLoaded(data: ResponseBean<ProductDetails>) = apply()

    private fun apply() {
        val locale = LocaleHelper.getInstance()
        ConfigApplier.applyConfig(AppConfigs.getInstance(), locale.getLanguage(), locale.getCountry())
    }

    companion object {
        private val instance = ConfigUpdater()

        @JvmStatic
        fun getInstance() = instance
    }
}
