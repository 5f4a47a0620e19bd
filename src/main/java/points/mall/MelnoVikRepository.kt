/*
 * Serves the points-mall screens through one shared instance, passing calls to RBRepo and
 * UserPropertyManager and converting their responses. observeGoodsList stores the caller's
 * callback and then starts the fetch. onResponsePointGoodsList then maps the articles into
 * MelnoVikItemState items, saves the points carried in the response and hands the result to that
 * stored callback. Exchange and property checks pass their results back through the callback given
 * on each call.
 */
package points.mall

import app.bean.ResponseBean
import app.config.DrawableRes
import app.config4.ConfigApplier
import app.net.data.RBRepo
import app.net.model.ArticleListResponse
import xproperty.UserPropertyManager
import points.state.ExchangePointsState
import points.state.MelnoVikItemState

/**
 * 积分商城仓库单例
 *
 * 负责积分商城相关数据的获取与处理。
 * [resultCallback] 用于向外部回调商品列表结果。
 */
class MelnoVikRepository {

    companion object {
        /** 单例实例 */
        val instance = MelnoVikRepository()
    }

    /**
     * Only the latest observeGoodsList caller is kept. A later call replaces it, so an earlier
     * request's response goes to the newer callback.
     */
    private var resultCallback: ((ResponseBean<List<MelnoVikItemState>>) -> Unit)? = null

    /** 获取服务端返回的用户积分 */
    fun getBackendPoints(): Long {
        return UserPropertyManager.getInstance().getPoints()
    }

    /**
     * 处理商品列表响应，转换为 MelnoVikItemState 列表
     */
    private fun onResponsePointGoodsList(onResult: ResponseBean<ArticleListResponse>) {
        // On success the stored points are overwritten with the response's timestamp value, or
        // with 0 when data is null.
        val processed: ResponseBean<List<MelnoVikItemState>> = if (onResult.success) {
            val data = onResult.data
            val title = data?.title ?: ""
            val points = data?.timestamp ?: 0L
            saveBackendPoints(points)

            val profile = data?.articles ?: emptyList()
            // 跳过空元素
            val products = profile.filterNotNull().map { profile ->
                val name = profile.name ?: ""
                val label = profile.label ?: ""
                val code = profile.link ?: ""
                MelnoVikItemState(
                    itemId = name,
                    des = name,
                    goodsType = 0,
                    goodsUseLocalIcon = false,
                    goodsResId = DrawableRes.goodImageHead,
                    goodsIconUrl = ConfigApplier.resolveHost(title) + label,
                    goodsProductsId = code,
                    pointsUseLocalIcon = true,
                    pointsResId = DrawableRes.pointsUpText,
                    pointsIconUrl = "",
                    pointsCost = profile.weight
                )
            }
            ResponseBean(true, products, null)
        } else {
            // The error is passed on unchanged, and there is no list on failure.
            ResponseBean(false, null, onResult.error)
        }
        // If no callback has been set, the converted result is dropped.
        resultCallback?.invoke(processed)
    }

    /**
     * 兑换商品，通过 [resp] 回调兑换结果。
     */
    suspend fun exchangeGoods(melnoVikItemId: String, resp: (ResponseBean<ExchangePointsState>) -> Unit) {
        RBRepo.exchangePointGood(melnoVikItemId) { result ->
            if (result.success) {
                resp(
                    ResponseBean(
                        true,
                        ExchangePointsState(
                            result.data?.isFlagged ?: false,
                            result.data?.count ?: 0L
                        ),
                        null
                    )
                )
            } else {
                resp(ResponseBean(false, null, result.error))
            }
        }
    }

    /**
     * 获取商品列表
     * 请求成功后 [onResult] 回调转换后的 [MelnoVikItemState] 列表。
     */
    suspend fun observeGoodsList(onResult: (ResponseBean<List<MelnoVikItemState>>) -> Unit) {
        // This must be set before the fetch, because the response handler reads it.
        resultCallback = onResult
        RBRepo.fetchPointGoodsList(::onResponsePointGoodsList)
    }

    /** 查询用户属性，通过 [resp] 回调布尔结果 */
    suspend fun checkExchangeEnabled(resp: (ResponseBean<Boolean>) -> Unit) {
        UserPropertyManager.getInstance().fetchUserPropertyCallback(resp)
    }

    /**
     * 保存服务端返回的用户积分
     */
    fun saveBackendPoints(backendPoints: Long) {
        UserPropertyManager.getInstance().setPoints(backendPoints)
    }

}
