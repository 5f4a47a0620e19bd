package app.launch

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.bean.ResponseBean
import app.billing.BillingManager
import app.billing2.CatalogStore
import app.billing2.PlanStore
import app.model.EntryGroup
import com.galsanex.services_wallet.xshop.gvvc.ui.v1.activity.SysaRioCard2ndActivity
import com.galsanex.services_wallet.xshop.gvvc.ui.v2.ui.SysaRioCard3rdActivity
import net.prilenor.DetailResponse

/**
 * The VIP viewing card: keeps the plan lists the screens load, hands out the Google Play
 * subscriptions for the server, and opens the card screen, the country one once the plan list
 * names countries, the first one before that.
 */
class SelectionHostImpl : SelectionHost {

    private fun byCountry() = CatalogStore.instance.config.entries.isNotEmpty()

    override fun getSelectionTag(): String = BillingManager.getInstance().getSubsPurchasesJson()

    override fun loadItems(id: Int, callback: ResponseBean<List<EntryGroup>>) {
        PlanStore.getInstance().catalog.onFamiliesLoaded(callback)
    }

    override fun loadSelection(id: Int, callback: ResponseBean<DetailResponse>) {
        CatalogStore.instance.config.onProductsLoaded(callback)
    }

    override fun startPicker(fragment: Fragment, code: Int, launcher: ActivityResultLauncher<Intent>, title: String, description: String, filter: ArrayList<Int>) {
        if (byCountry()) SysaRioCard3rdActivity.startFromFragment(fragment, code, launcher, title, description, filter)
        else SysaRioCard2ndActivity.launchFromFragment(fragment, code, launcher, title, description, filter)
    }

    override fun showPicker(context: Activity, requestCode: Int, code: Int, title: String, description: String, filter: ArrayList<Int>) {
        if (byCountry()) SysaRioCard3rdActivity.start(context, requestCode, code, title, description, filter)
        else SysaRioCard2ndActivity.launch(context, requestCode, code, title, description, filter)
    }
}
