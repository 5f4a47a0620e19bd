package app.launch

import android.app.Activity
import com.galsanex.services_wallet.xshop.gpm.ui.activities.MelnoVikActivity

/** Opens the points mall. */
class MelnoVikServiceImpl : MelnoVikService {
    override fun openMelnoVik(context: Activity) = MelnoVikActivity.launch(context)
}
