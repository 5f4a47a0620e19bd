package app.backpack.repository

import app.bean.ResponseBean
import app.config.DrawableRes
import app.config4.ConfigApplier
import app.http.AppInfo
import app.model2.Config
import app.model2.CredentialsPayload
import app.net.data.RBRepo
import app.props.model.PropsEntity
import app.props.model.PropsShowState
import wallet.backpack.UserBackpackManager

/** The user's backpack on the server: its items, using one, and the account refresh after it. */
class BackpackRepository {

    suspend fun fetchBackpack(callback: (PropsShowState) -> Unit) {
        UserBackpackManager.getInstance().requestBackpack(false) { result ->
            if (!result.success) {
                callback(PropsShowState(STATE_FAILED, emptyList()))
                return@requestBackpack
            }
            val host = ConfigApplier.resolveHost(result.data?.title ?: "")
            val items = (result.data?.items ?: emptyList()).filterNotNull()
                .filter { UserBackpackManager.getInstance().isSupportedPropsType(it.index) }
                .map {
                    PropsEntity(
                        ItemId = it.code ?: "",
                        propsId = it.code ?: "",
                        propsType = it.index,
                        propsIconUrl = host + (it.address ?: ""),
                        propsIconResId = DrawableRes.goodImageHead,
                        propsDes = it.name ?: "",
                        propsCount = it.level,
                        propsContentCount = it.rank,
                        propsCanBeUsed = it.enabled
                    )
                }
            callback(PropsShowState(STATE_LOADED, items))
        }
    }

    suspend fun exchangeItem(propsId: String, callback: (ResponseBean<Config>) -> Unit) {
        val request = CredentialsPayload()
        request.accountId = AppInfo.getToken()
        request.secret = propsId
        RBRepo.backpackFetch({ callback(it ?: ResponseBean(false, null, null)) }, request)
    }

    suspend fun updateUserInfo(callback: (Boolean) -> Unit) {
        RBRepo.checkLoginState { callback(it.success) }
    }

    companion object {
        const val STATE_LOADED = 0
        const val STATE_FAILED = 1
    }
}
