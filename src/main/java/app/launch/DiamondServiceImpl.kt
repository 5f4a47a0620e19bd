package app.launch

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.bean.ResponseBean
import app.billing2.DiamondConfigHolder
import app.billing2.PaymentCache
import app.product.ProductConfig
import com.galsanex.services_wallet.xshop.gdiamond.v1.ui.activities.DiamondActivity
import com.galsanex.services_wallet.xshop.gdiamond.v2.ui.activity.DiamondV2Activity
import net.prilenor.ListResponse

/**
 * The diamond shop: keeps the diamond product lists the screens load and opens the shop, the
 * country shop once the product list names countries, the first shop before that. Callers pass
 * the product type before the request code (`showShop(this, 0, 20000, ...)`).
 */
class DiamondServiceImpl : DiamondService {

    private fun byCountry() = PaymentCache.getInstance().config.countryList.isNotEmpty()

    override fun loadProducts(id: Int, callback: ResponseBean<ListResponse>) {
        PaymentCache.getInstance().catalog.onProductsLoaded(callback)
    }

    override fun loadConfig(id: Int, callback: ResponseBean<ProductConfig>) {
        DiamondConfigHolder.getInstance().catalog.onProductsLoaded(callback)
    }

    override fun startShop(fragment: Fragment, code: Int, launcher: ActivityResultLauncher<Intent>, title: String, description: String, excluded: ArrayList<Int>) {
        if (byCountry()) DiamondV2Activity.startFromFragment(fragment, code, launcher, title, description, excluded)
        else DiamondActivity.launchForFragment(fragment, code, launcher, title, description, excluded)
    }

    override fun showShop(context: Activity, requestCode: Int, code: Int, title: String, description: String, excluded: ArrayList<Int>) {
        if (byCountry()) DiamondV2Activity.start(context, requestCode, code, title, description, excluded)
        else DiamondActivity.launchForActivity(context, requestCode, code, title, description, excluded)
    }
}
