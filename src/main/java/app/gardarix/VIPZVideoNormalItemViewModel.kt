/*
 * Backs a paged list of videos for a given id, plus a per-user on/off switch. Taps arrive through
 * onItemClicked. While taps are allowed, the tapped item becomes current, its position and id go
 * to positionFeed and a pending flag is set; otherwise blockedFeed receives true.
 * consumePendingPlay later logs one play event for that flag and clears it. commitGardaRixToggle
 * saves the switch locally, asks the server, and on success replaces the local value with the
 * server's answer, posting the outcome to loadFeed.
 */
package app.gardarix

import analytics.EventDispatcher
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.account.UserAccountManager
import app.base.BaseApplication
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.model.Options
import app.net.data.RBRepo
import app.storage2.AppInitializer
import app.video.info.VideoContentRVItemInfo
import checkin2.CheckInPresenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import module.ModuleManager
import recommend.video.TapCallback
import recommend.video.VideoNormalDataSource
import settings.UserSettings
import androidx.lifecycle.ViewModel

internal class VIPZVideoNormalItemViewModel : ViewModel(),
    TapCallback {

    private val positionLiveData = MutableLiveData<Pair<Int, String>>()
    val positionFeed: MutableLiveData<Pair<Int, String>> = positionLiveData

    /* 用于标记是否成功 */
    private val resultLiveData = MutableLiveData<Boolean>()
    val resultFeed: MutableLiveData<Boolean> = resultLiveData

    /* 用于标记用户禁止使用时点击 */
    private val blockedLiveData = MutableLiveData<Boolean>()
    val blockedFeed: MutableLiveData<Boolean> = blockedLiveData

    /* 用于标记开关提交结果 */
    private val loadLiveData = MutableLiveData<Boolean>()
    val loadFeed: MutableLiveData<Boolean> = loadLiveData

    /**
     * Set only by an allowed tap and cleared only by consumePendingPlay; playVideo ignores it.
     */
    private var pending = false

    /* 是否允许点击 */
    private var allowEnable = true
    /**
     * Replaced on every loadVideos call; only the latest flow is kept.
     */
    private var pagingFlow: Flow<PagingData<VideoContentRVItemInfo>>? = null

    /* 存储点击结果 */
    private var currentItem: VideoContentRVItemInfo? = null

    /**
     * Empty until the first allowed tap.
     */
    fun getCurrentId(): String {
        return currentItem?.contentId ?: ""
    }

    private fun trackEvent(ctx: Context, id: String) {

        EventDispatcher.logEventWithParams(ctx,
            AppInitializer.instance.getLocalizedString(30220),
            Bundle().apply {
                putString(AppInitializer.instance.getLocalizedString(30365),
                    id)
            }
        )
    }

    private fun updatePosition(position: Int, data: VideoContentRVItemInfo) {
        currentItem = data
        positionLiveData.postValue(Pair(position, data.contentId))
    }

    /* ---实现回调接口--- */
    override fun onLoadComplete(state: Boolean) {
        /* 加载完成后回调 */
        resultLiveData.postValue(state)
    }

    /**
     * A blocked tap leaves currentItem and pending unchanged; allowEnable starts true until
     * setAllowEnable changes it.
     */
    override fun onItemClicked(position: Int, data: VideoContentRVItemInfo) {
        /* 点击内容后回调 */
        if (allowEnable) {
            pending = true
            updatePosition(position, data)
        } else {
            blockedLiveData.postValue(true)
        }
    }

    fun setAllowEnable(isAllow: Boolean) {
        allowEnable = isAllow
    }

    /**
     * Logs every time and always returns true, unlike consumePendingPlay.
     */
    fun playVideo(context: FragmentActivity, contentId: String): Boolean {
        trackEvent(context, contentId)
        return true
    }

    /**
     * Answers from whether the module registered under CheckInPresenter's class is available.
     */
    fun isVipUser(): Boolean {
        val module = ModuleManager.instance
            .getModule(CheckInPresenter::class.java)
        return module.isAvailable
    }

    fun commitGardaRixToggle(isGardaRixEnable: Boolean) {
        // The local switch changes before the request and keeps the requested value if the request
        // fails.
        UserAccountManager.instance
            .setGardaRixEnable(isGardaRixEnable)
        viewModelScope.launch {
            RBRepo.fetchVipZConfig(isGardaRixEnable) { bean: ResponseBean<UserSettings> ->
                if (bean.success) {
                    val opts: Options? = bean.data?.options
                    // A successful reply without options turns the switch off.
                    UserAccountManager.instance
                        .setGardaRixEnable(if (opts == null) false else opts.isEnabled())
                }
                // Posted for both outcomes, so observers learn that the request finished as well
                // as whether it worked.
                loadLiveData.postValue(bean.success)
            }
        }
    }

    fun readGardaRixEnabled(app: BaseApplication): Boolean {
        // The key is a fixed prefix followed by the current user id, so each user has a separate
        // value; it counts as on until written.
        return app.appPrefs.getBoolean(
            AppInitializer.instance.getLocalizedString(30109)
                    + UserAccountManager.instance.userId, true)
    }

    fun loadVideos(id: String): Flow<PagingData<VideoContentRVItemInfo>> {
        // All three sizes come from retryLimit and placeholders are off; each call builds a new
        // pager over VideoNormalDataSource with this view model as callback.
        val pager = Pager(PagingConfig(
            AppConfigs.instance.retryLimit,
            AppConfigs.instance.retryLimit,
            false,
            AppConfigs.instance.retryLimit
        )) {
            VideoNormalDataSource(this, id)
        }
        pagingFlow = pager.flow
            .cachedIn(viewModelScope)
        return pagingFlow!!
    }

    /**
     * Writes the same per-user key that readGardaRixEnabled reads, turning it off for the current
     * user only.
     */
    fun disableGardaRix(app: BaseApplication) {
        app.appPrefs.putBoolean(
            AppInitializer.instance.getLocalizedString(30109)
                    + UserAccountManager.instance.userId, false)
    }

    /**
     * Returns whether a tap was waiting; two calls after one tap log one event and return true,
     * then false.
     */
    fun consumePendingPlay(context: FragmentActivity, contentId: String): Boolean {

        val wasPending = pending
        if (wasPending) {
            trackEvent(context, contentId)
            pending = false
        }

        return wasPending
    }
}
