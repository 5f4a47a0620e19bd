package app.launch

import android.app.Activity
import app.bean.ResponseBean
import app.model2.Catalog
import app.model2.Shop
import com.galsanex.services_wallet.xbackpack.ui.activity.BackpackActivity
import wallet.backpack.UserBackpackManager

/** The backpack of unlock coupons: its count, the coupon's goods id, loading it and its screen. */
class GameLaunchHostImpl : GameLaunchHost {

    override val isReady: Boolean
        get() = UserBackpackManager.getInstance().isSyncedForCurrentUser()

    override val token: String
        get() = UserBackpackManager.getInstance().goodsId

    override val code: Int
        get() = UserBackpackManager.getInstance().backpackCount

    override fun startGame(activity: Activity) = BackpackActivity.launch(activity)

    override suspend fun initAsync(asyncInit: Boolean, onResult: ((ResponseBean<Catalog>) -> Unit)?) =
        UserBackpackManager.getInstance().initBackpackUnlockCoupons(asyncInit, onResult)

    override fun applyConfig(data: Shop) = UserBackpackManager.getInstance().applyBackpackData(data)
}
