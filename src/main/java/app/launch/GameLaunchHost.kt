/*
 * A lifecycle-aware contract for launching a game. It covers readiness, token and code, a
 * suspending init that reports a Catalog response, and applying Shop config.
 */
package app.launch

import android.app.Activity
import app.bean.ResponseBean
import app.model2.Catalog
import app.model2.Shop
import module.LifecycleHost

interface GameLaunchHost : LifecycleHost {
    val isReady: Boolean
    val token: String
    val code: Int
    fun startGame(activity: Activity)
    suspend fun initAsync(asyncInit: Boolean, onResult: ((ResponseBean<Catalog>) -> Unit)?)
    fun applyConfig(data: Shop)
}
