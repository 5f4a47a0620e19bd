/*
 * Caches, for one user, how many backpack items have index 2 and the goods id of the last such
 * item. requestBackpack fetches the goods list and updates both values on success.
 * initBackpackUnlockCoupons then records the user id and marks the cache synced.
 * isSyncedForCurrentUser clears everything when the account's user id differs from the cached one.
 */
package wallet.backpack

import android.content.Context
import android.text.TextUtils
import app.account.UserAccountManager
import app.bean.ResponseBean
import app.model.ItemDetail
import app.model2.Catalog
import app.model2.Shop
import app.net.data.RBRepo
import startup.DataManager
import startup.DataManagerRegistry

/**
 * 道具背包数据缓存管理类
 */
class UserBackpackManager : DataManager {

    /**
     * 背包是否已经同步到当前用户
     */
    private var synced = false

    /**
     * 背包道具个数
     */
    var backpackCount = 0
        private set

    /**
     * 道具id
     */
    var goodsId = ""
        private set

    /**
     * 缓存数据下用户ID
     */
    private var cachedUserId: String? = ""

    companion object {

        private val instance = UserBackpackManager()

        /**
         * Hands the shared instance to the registry on every call before returning it.
         */
        fun getInstance(): UserBackpackManager {
            DataManagerRegistry.getInstance().init(instance)
            return instance
        }

        private val SUPPORTED_PROPS_TYPES = listOf(0, 1, 2)
    }

    override fun initialize(context: Context) {
        // Initialization starts from the same empty state as reset.
        reset()
    }

    override fun getType() = 8

    /**
     * 重置数据
     */
    fun reset() {
        backpackCount = 0
        goodsId = ""
        synced = false
        cachedUserId = ""
    }

    /**
     * 背包信息同步到当前用户
     */
    suspend fun initBackpackUnlockCoupons(asyncInit: Boolean, onResult: ((ResponseBean<Catalog>) -> Unit)?) {
        requestBackpack(asyncInit, onResult)
        // The id is stored only after requestBackpack returns. A later isSyncedForCurrentUser
        // compares against it.
        cachedUserId = UserAccountManager.getInstance().userId
        synced = true
    }

    /**
     * 是否为支持的道具类型
     */
    fun isSupportedPropsType(propsType: Int): Boolean {
        return SUPPORTED_PROPS_TYPES.contains(propsType)
    }

    /**
     * 当前用户背包是否已经缓存
     */
    fun isSyncedForCurrentUser(): Boolean {
        val current = cachedUserId
        val latest = UserAccountManager.getInstance().userId
        // An empty cached id or a changed user triggers reset, so synced becomes false. Because
        // reset also clears the cached id, later calls keep returning false until the backpack is
        // synced again.
        if (TextUtils.isEmpty(current) || !TextUtils.equals(current, latest)) reset()
        return synced
    }

    /**
     * 请求用户背包
     */
    suspend fun requestBackpack(needSync: Boolean = false,
                                callback: ((ResponseBean<Catalog>) -> Unit)?) {
        RBRepo.fetchGoodsList {
            if (it.success) {
                // Null data is treated as an empty list, which gives a count of 0 and an empty
                // goods id.
                val items = it.data?.items ?: mutableListOf()
                var count = 0
                var goodsId = ""
                if (items.isNotEmpty()) {
                    items.forEach { item ->
                        if (item.index == 2) {
                            // Later matches overwrite earlier ones. For indexes [2, 1, 2], the
                            // count is 2 and the id comes from the third item.
                            goodsId = item.goodsId
                            count++
                        }
                    }
                }
                // Cached values change only on success. On failure the old values remain, but the
                // callback still receives the response.
                backpackCount = count
                this.goodsId = goodsId
            }
            // 通知数据同步完成
            callback?.invoke(it)
        }
    }

    /**
     * 使用数据更新背包道具个数
     */
    fun applyBackpackData(data: Shop?) { data?.let { backpackCount = it.rating } }
}

/** The goods code of a backpack item. */
private val ItemDetail.goodsId: String get() = code
