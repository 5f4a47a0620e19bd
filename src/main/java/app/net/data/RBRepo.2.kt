package app.net.data

import app.api.EmailRequest
import app.api.LoginRequest
import app.api.TimeResponse
import app.api.ValuePayload
import app.bean.FailureBean
import app.bean.ResponseBean
import app.config2.ConfigResponse
import app.config2.ReportPayload
import app.net.model.CredentialPayload
import model.DailySignRequest
import app.net.model.ItemListResponse
import app.net.model.ToggleConfig
import app.network.BaseModel
import app.network.RequestExecutor
import remote.ServiceResponse
import net.prilenor.AuthPayload
import net.prilenor.ListResponse
import history.BrowseHistoryRequest
import history.BrowseHistoryResponse
import search.SearchContentRequest
import search.SearchContentResponse
import search.SearchTopContentRequest
import search.SearchTopContentResponse
import game.GameListRequest
import game.GameListResponse
import info.AccountInfoRequest
import info.InfoResult
import info.RewardInfoRequest
import update.UpdateInfoRequest
import update.UpdateInfoResponse

object RBRepo {

    /**
     * block is handed to retryRequestInCoroutine with a count of 3. onSuccess receives only a
     * result whose isSuccess() is true. A null result or any other result goes to onError through
     * reportError.
     */
    private suspend fun <T : BaseModel> runBlockByResultCoroutine(
        block: () -> T?,
        onSuccess: (T) -> Unit,
        onError: (Any?) -> Unit
    ) {
        try {
            val result = retryRequestInCoroutine(3, block)
            if (result?.isSuccess() == true) {
                onSuccess(result)
            } else {
                // A zero code means the real status is carried by the error code
                val status = if (result?.code() == 0) result.errorCode() else result?.code() ?: -1
                // The elvis binds only to the else branch. Code 0 with errorCode 7 gives 7, and
                // code 5 gives 5. A null result gives -1, because null == 0 is false.
                reportError(2, status, "", onError)
            }
        } catch (e: Exception) {
            // Any exception, including one thrown from the retry helper, is reported as the pair
            // 1, 2 with its message. This keeps it apart from a failed result's 2, status.
            reportError(1, 2, e.message, onError)
        }
    }

    /**
     * On success the value is isEnabled(). On failure, callback runs only when isFailureHandled
     * returns false. Otherwise showFailure runs and callback is never invoked, so callers must not
     * wait on it.
     */
    suspend fun checkAccountBindCoroutine(callback: (ResponseBean<Boolean>) -> Unit, c: LoginRequest) {
        try {
            val result = retryRequestInCoroutine(3) {
                RequestExecutor.requestCheckAccountBind(c)
            }
            if (result?.isSuccess() == true) {
                callback(ResponseBean(true, result.isEnabled(), null))
            } else {
                // This follows the same rule as above but reads status(). Status 0 defers to
                // errorCode(), and a null result gives -1.
                val status =
                    if (result?.status() == 0) result.errorCode() else result?.status() ?: -1
                if (isFailureHandled(2, status, "")) {
                    showFailure(2, status, "")
                } else {
                    callback.invoke(ResponseBean(false, false, FailureBean(2, status, "")))
                }
            }
        } catch (e: Exception) {
            // Exceptions follow the same handled-or-callback split, using the pair 1, 2 and the
            // exception message.
            if (isFailureHandled(1, 2, e.message)) {
                showFailure(1, 2, e.message)
            } else {
                callback.invoke(ResponseBean(false, false, FailureBean(1, 2, e.message)))
            }
        }
    }

    /**
     * On success the value is isActive(). Failures go through reportError, with status derived as
     * in checkAccountBindCoroutine.
     */
    suspend fun checkUserInfoAlreadySetCoroutine(callback: (ResponseBean<Boolean>) -> Unit, c: EmailRequest) {
        try {
            val result = retryRequestInCoroutine(3) {
                RequestExecutor.requestCheckUserInfoAlreadySet(c)
            }
            if (result?.isSuccess() == true) {
                callback(ResponseBean(true, result.isActive(), null))
            } else {
                val status = if (result?.status() == 0) result.errorCode() else result?.status() ?: -1
                reportError(2, status, "", callback)
            }
        } catch (e: Exception) {
            reportError(1, 2, e.message, callback)
        }
    }

    /**
     * Each Request* class binds one payload to a RequestExecutor call as a no-argument function.
     * The call can then be passed as a block and repeated with the same payload.
     */
    @Suppress("ClassName")
    class RequestRewardInfo(private val block: RewardInfoRequest) : () -> InfoResult {
        override fun invoke(): InfoResult = RequestExecutor.requestRewardInfo(block)
    }

    @Suppress("ClassName")
    class RequestAccountInfo(private val block: AccountInfoRequest) : () -> InfoResult? {
        /**
         * Unlike the other request wrappers, this one may return null.
         */
        override fun invoke(): InfoResult? = RequestExecutor.requestAccountInfo(block)
    }

    @Suppress("ClassName")
    class RequestAppConfig(private val block: ValuePayload) : () -> TimeResponse {
        override fun invoke(): TimeResponse = RequestExecutor.requestAppConfig(block)
    }

    @Suppress("ClassName")
    class RequestBrowseHistory(private val block: BrowseHistoryRequest) : () -> BrowseHistoryResponse {
        override fun invoke(): BrowseHistoryResponse = RequestExecutor.requestBrowseHistory(block)
    }

    @Suppress("ClassName")
    class RequestGameList(private val block: GameListRequest) : () -> GameListResponse {
        override fun invoke(): GameListResponse = RequestExecutor.requestGameList(block)
    }

    /**
     * Each *Callback class turns a ResponseBean consumer into a consumer of the raw response by
     * delegating to handleResult.
     */
    @Suppress("ClassName")
    class BrowseHistoryCallback(private val callback: (ResponseBean<BrowseHistoryResponse>) -> Unit) : (BrowseHistoryResponse) -> Unit {
        override fun invoke(result: BrowseHistoryResponse) {
            result.handleResult(callback)
        }
    }

    @Suppress("ClassName")
    class GameListCallback(private val callback: (ResponseBean<GameListResponse>) -> Unit) : (GameListResponse) -> Unit {
        override fun invoke(result: GameListResponse) {
            result.handleResult(callback)
        }
    }

    @Suppress("ClassName")
    class RequestSearchContent(private val block: SearchContentRequest) : () -> SearchContentResponse {
        override fun invoke(): SearchContentResponse = RequestExecutor.requestSearchContent(block)
    }

    @Suppress("ClassName")
    class RequestUpdateInfo(private val block: UpdateInfoRequest) : () -> UpdateInfoResponse {
        override fun invoke(): UpdateInfoResponse = RequestExecutor.requestUpdateInfo(block)
    }
    @Suppress("ClassName")
    class SearchContentCallback(private val callback: (ResponseBean<SearchContentResponse>) -> Unit) : (SearchContentResponse) -> Unit {
        override fun invoke(result: SearchContentResponse) {
            result.handleResult(callback)
        }
    }

    @Suppress("ClassName")
    class SearchTopContentCallback(private val callback: (ResponseBean<SearchTopContentResponse>) -> Unit) : (SearchTopContentResponse) -> Unit {
        override fun invoke(result: SearchTopContentResponse) {
            result.handleResult(callback)
        }
    }

    @Suppress("ClassName")
    class ServiceCallback(private val callback: (ResponseBean<ServiceResponse>) -> Unit) : (ServiceResponse) -> Unit {
        override fun invoke(result: ServiceResponse) {
            result.handleResult(callback)
        }
    }

    @Suppress("ClassName")
    class UpdateInfoCallback(private val callback: (ResponseBean<UpdateInfoResponse>) -> Unit) : (UpdateInfoResponse) -> Unit {
        override fun invoke(result: UpdateInfoResponse) {
            result.handleResult(callback)
        }
    }

    @Suppress("ClassName")
    class SkuListCallback(private val callback: (ResponseBean<ListResponse>) -> Unit) : (ListResponse) -> Unit {
        override fun invoke(result: ListResponse) {
            result.handleResult(callback)
        }
    }

    @Suppress("ClassName")
    class FetchInappSkuList(private val block: AuthPayload) : () -> ListResponse {
        override fun invoke(): ListResponse = RequestExecutor.fetchDiamondInappSkuList(block)
    }

    @Suppress("ClassName")
    class SearchContentByTagCallback(private val callback: (ResponseBean<ConfigResponse>) -> Unit) : (ConfigResponse) -> Unit {
        override fun invoke(result: ConfigResponse) {
            result.handleResult(callback)
        }
    }

    @Suppress("ClassName")
    class ReceivableRewardsCallback(private val callback: (ResponseBean<ItemListResponse>) -> Unit) : (ItemListResponse) -> Unit {
        override fun invoke(result: ItemListResponse) {
            result.handleResult(callback)
        }
    }

    @Suppress("ClassName")
    class CheckReceivableRewards(private val block: CredentialPayload) : () -> ItemListResponse {
        override fun invoke(): ItemListResponse = RequestExecutor.checkReceivableRewards(block)
    }

    @Suppress("ClassName")
    class DailySignCallback(private val callback: (ResponseBean<ToggleConfig>) -> Unit) : (ToggleConfig) -> Unit {
        override fun invoke(result: ToggleConfig) {
            result.handleResult(callback)
        }
    }

    /**
     * The request may be null and is passed to checkDailySign unchanged.
     */
    @Suppress("ClassName")
    class CheckDailySign(private val block: DailySignRequest?) : () -> ToggleConfig {
        override fun invoke(): ToggleConfig = RequestExecutor.checkDailySign(block)
    }

    @Suppress("ClassName")
    class SearchContentByTag(private val block: ReportPayload) : () -> ConfigResponse {
        override fun invoke(): ConfigResponse = RequestExecutor.searchContentByTag(block)
    }

    @Suppress("ClassName")
    class RequestSearchTopContent(private val block: SearchTopContentRequest) : () -> SearchTopContentResponse {
        override fun invoke(): SearchTopContentResponse = RequestExecutor.requestSearchTopContent(block)
    }
}
