package app.net.data

import app.account.UserAccountManager
import app.api.ContactRequest
import app.api.FlagResponse2
import app.api.UserPayload
import app.bean.FailureBean
import app.bean.ResponseBean
import app.browse.BrowseRecordRequest
import app.config.AppConfigRequest
import app.game.GameConfigList
import app.game.GameConfigRequest
import app.like.LikeRequest
import app.like.LikeResult
import app.model.ExtendedSettings
import app.model.ProductDetails
import app.model2.Config
import app.model2.CredentialsPayload
import app.model2.DevicePayload
import app.model2.Shop
import app.net.model.EmptyPayload
import app.net.model.TimestampFlagResponse
import app.network.RequestExecutor
import api.sync.ConfigResponse
import api.sync.DetailResponse
import api.sync.NoOpBody
import api.sync.SessionStats
import api.sync.UpdateResponse
import api.sync.UploadPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RBRepo {
    suspend fun afInfoOrdersCommit(callback: (bean: ResponseBean<Any>?) -> Unit, request: ContactRequest) {
        // Work runs on the IO dispatcher, so the callback is invoked on an IO thread, not the
        // caller's thread.
        withContext(Dispatchers.IO) {
            try {
                val respData = retryRequestInCoroutine(3) { RequestExecutor.commitAfInfoOrders(request) }
                if (respData?.isSuccess == true)    // 请求正常
                {
                    val detail = respData.details
                    // A success flag with no details is still reported as a failure, using the
                    // same codes as the empty-data case in appConfig.
                    if (detail == null) // 数据对象为空，特殊处理
                    {
                        callback(ResponseBean(false, null, FailureBean(3, 4, "")))
                    } else {
                        // Account data is updated before the callback fires, so code run from the
                        // callback sees the new server data.
                        UserAccountManager.getInstance().updateServerData(true, ExtendedSettings(detail), null)
                        callback(ResponseBean(true, null, null))
                    }
                } else {
                    // code为0时取subCode作为错误码，无响应时为-1
                    val errorCode = if (respData != null && respData.code == 0) respData.subCode else respData?.code ?: -1
                    callback(ResponseBean(false, null, FailureBean(2, errorCode, "")))
                }
            } catch (e: Exception) {
                // The callback is called inside the try, so an exception thrown by the callback
                // itself also lands here and triggers a second, failing callback.
                callback(ResponseBean(false, null, FailureBean(1, 2, e.message)))
            }
        }
    }
    suspend fun appConfig(callback: (bean: ResponseBean<ProductDetails>?) -> Unit) {
        withContext(Dispatchers.IO) {
            try {
                val request = AppConfigRequest()
                val respData = retryRequestInCoroutine(3) { RequestExecutor.requestAppConfig(request) }
                if (respData?.isSuccess == true) {
                    // 请求正常
                    if (respData.data == null) {
                        callback(ResponseBean(false, null, FailureBean(3, 4, "")))
                    } else {
                        callback(ResponseBean(true, respData.data, null))
                    }
                } else {
                    // code为0时取subCode作为错误码，无响应时为-1
                    val errorCode = if (respData != null && respData.code == 0) respData.subCode else respData?.code ?: -1
                    callback(ResponseBean(false, null, FailureBean(2, errorCode, "")))
                }
            } catch (e: Exception) {
                callback(ResponseBean(false, null, FailureBean(1, 2, e.message)))
            }
        }
    }
    /**
     * The callback runs only on success. Failures and exceptions produce no callback at all, and
     * isRecorded may still be null.
     */
    suspend fun browseRecordCommit(callback: (canDeeplink: Boolean?) -> Unit, request: BrowseRecordRequest) {
        withContext(Dispatchers.IO) {
            try {
                val bean = retryRequestInCoroutine(3) { RequestExecutor.commitBrowseRecord(request) }
                if (bean?.isSuccess == true) {
                    bean.let {
                        callback(bean.isRecorded)
                    }
                }
            } catch (e: Exception) {    // 出错不处理
            }
        }
    }    // 申请删除账号
    suspend fun accountRemoveApply(request: UserPayload, callback: (bean: ResponseBean<FlagResponse2>?) -> Unit) {
        // Unlike the methods below, the result is wrapped directly as a success bean instead of
        // going through handleResult.
        executeRequest({ callback(ResponseBean(true, it, null)) }) { RequestExecutor.requestUserAccountDelete(request) }
    }
    suspend fun backpackFetch(callback: (bean: ResponseBean<Config>?) -> Unit, request: CredentialsPayload) {
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.consumeBackpackItem(request) }
    }
    suspend fun backpackExchange(callback: (bean: ResponseBean<Shop>?) -> Unit, request: DevicePayload) {
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.backpackUnlockCouponsExecutor(request) }
    }
    suspend fun canRatingBoxCommit(callback: (bean: ResponseBean<TimestampFlagResponse?>) -> Unit, request: EmptyPayload) {
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.checkShowRatingBox(request) }
    }
    suspend fun config(callback: (bean: ResponseBean<ConfigResponse?>) -> Unit) {
        val request = SessionStats()
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.fetchDiscoverMoreData(request) }
    }
    suspend fun gameTagConfig(callback: (bean: ResponseBean<DetailResponse?>) -> Unit) {
        val request = NoOpBody()
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.fetchGenresConfigData(request) }
    }
    suspend fun gameContentCommit(request: UploadPayload, callback: (bean: ResponseBean<UpdateResponse?>) -> Unit) {
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.fetchGenresContentData(request) }
    }
    suspend fun gameFollow(callback: (bean: ResponseBean<GameConfigList?>) -> Unit, request: GameConfigRequest) {
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.requestGameConfigList(request) }
    }
    suspend fun likeCommit(callback: (bean: ResponseBean<LikeResult?>) -> Unit, request: LikeRequest) {
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.commitLikeOrCancel(request) }
    }
}
