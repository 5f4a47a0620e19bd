/*
 * Wraps the app's server calls in suspend functions that deliver each outcome to a callback as a
 * ResponseBean. Most public methods fill a request object and pass a request lambda to
 * executeRequest or deliverRequest. Both run it through retryRequestInCoroutine, which calls it on
 * the IO dispatcher up to three times, and then hand the response to handleResult, handleData or a
 * small callback class. Failures are built as FailureBean(kind, code, message), and most go
 * through reportError. reportError either broadcasts a failure through AppContext, leaving the
 * callback uncalled, or passes it on. runBlocking and the background scope give Java and
 * worker-thread callers entry points that need no coroutine.
 */
package app.net.data

import app.account.UserAccountManager
import langpack.LangPackInfo
import language.LanguagePackRequest
import language.LanguagePackResponse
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
import api.sync.ConfigResponse as SyncConfigResponse
import api.sync.DetailResponse
import api.sync.NoOpBody
import api.sync.SessionStats
import api.sync.UpdateResponse
import api.sync.UploadPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api.EmailRequest
import app.api.LoginRequest
import app.api.TimeResponse
import app.api.ValuePayload
import app.config2.ConfigResponse
import app.config2.ReportPayload
import app.net.model.CredentialPayload
import model.DailySignRequest
import app.net.model.ItemListResponse
import app.net.model.ToggleConfig
import app.network.BaseModel
import remote.ServiceResponse
import net.prilenor.AuthPayload
import net.prilenor.ListResponse
import app.history.BrowseHistoryRequest
import app.history.BrowseHistoryResponse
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
import app.api.OptionalValuePayload
import app.feedback.FeedbackRequest
import app.feedback.UserFeedbackRequest
import app.invitation.InvitationBindParams
import app.invitation.InvitationCodeBean
import app.invitation.InvitationCodeParams
import app.model.ContentBundle
import app.model.SubscriptionData
import app.model2.Catalog
import app.model2.TokenPayload
import app.net.model.AccountPayload
import app.net.model.ArticleListResponse
import app.net.model.CounterResponse
import app.net.model.PageResponse
import app.net.model.SessionPayload
import app.net.model.SizedPayload
import app.order.CheckRequest
import app.order.CheckResult
import app.report.ReportParams
import app.subscription.SubscriptionRequest
import app.network.StringTable
import app.http.AppInfo
import app.model.Settings3
import com.galsanex.bizlibrary.architecture.AppContext
import app.model.ContentInfo
import app.net.model.TransactionPayload
import app.member.MemberOrderParams
import app.member.MemberInfoParams
import app.member.MemberInfoResponse
import app.order.CheckResponse
import app.product.CheckParams
import net.prilenor.DetailResponse as VipSkuResponse
import net.prilenor.SessionPayload as VipSessionPayload
import app.model.EntryGroup
import exchange.ExchangePayload
import app.net.model.SignMonthlyRequest
import app.net.model.SignMonthlyResponse
import app.net.model.UserSignRequest
import app.net.model.UserSignResponse
import app.net.model.RegistrationPayload
import app.net.model.ContactPayload
import app.net.model.ProfileResponse
import task.UserTaskListRequest
import task.ModelResult
import app.model.Article
import app.model.Summary
import app.notice.NoticeParams
import records.RecentBrowseRequest
import feedback.FeedbackReplyRequest
import feedback.FeedbackReplyResponse
import search.SearchContentClickRequest
import search.SearchContentClickResponse
import search.SearchTagClickRequest
import search.SearchTagClickResponse
import app.blocklist.BlockListParams
import app.blocklist.BlockListResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.model.Snapshot
import app.api.OrderRequest
import app.api.ReportPayload as LoginPayload
import app.api.OrderDetailsRequest
import app.api.CredentialsRequest
import app.api.TokenResponse
import app.api.SettingsRequest
import app.entity.AppUpdateInfo
import app.model3.PagedRequest
import app.model3.PagedResponse
import app.user.FavorListRequest
import app.model3.ListRequest
import app.model3.ListResponse as VideoListResponse
import app.model3.ListResult
import app.model3.SearchParams
import app.model3.SimpleRequest
import app.model3.DetailResponse as VideoDetailResponse
import app.model3.UserInfoPayload
import app.model3.UserInfoResponse
import app.settings.UserSettingsRequest
import app.settings.UserSettingsResponse
import app.model.ComicDetail
import app.remote.CatalogPayload
import app.remote.QueryRequest
import app.remote.QueryResponse
import app.remote.BookDataPayload
import app.remote.BookResponseData
import app.net.model.OrderPayload
import app.user.FavorRecordRequest
import app.user.ExchangeRecordRequest
import app.blocklist.BlockParams
import app.blocklist.BlockResponse
import app.remote.ComicBuyRequest
import app.remote.ComicBuyResponse
import app.remote.ComicsColumnRequest
import app.remote.ComicsColumnResult
import app.remote.PageRequest
import app.remote.PageResponse as ComicPageResponse
import api.sync.NoOpPayload
import app.model.IdBatch
import app.remote.ComicPurchasedRequest
import app.remote.ComicRecordPage
import app.model3.PageResult
import app.model3.QueryParams
import kotlin.coroutines.cancellation.CancellationException

/**
 * The only stored state is the background scope. Requests read the session token from AppInfo at
 * the moment each request object is built, so a token change affects only requests built
 * afterwards.
 */
object RBRepo {
    /**
     * Posts the attribution request and, on a success with details, stores them in
     * UserAccountManager before reporting. It calls callback directly on every path instead of
     * through reportError, so AppContext.shouldRetry never takes over its failures. Because the
     * body sits in withContext(Dispatchers.IO), callback always runs on an IO thread.
     */
    suspend fun afInfoOrdersCommit(callback: (bean: ResponseBean<Any>?) -> Unit, request: ContactRequest) {
        withContext(Dispatchers.IO) {
            try {
                // A null here means the executor returned nothing on the first try, since a null
                // ends the retry loop at once.
                val respData = retryRequestInCoroutine(3) { RequestExecutor.commitAfInfoOrders(request) }
                if (respData?.isSuccess == true)    // 请求正常
                {
                    val detail = respData.details
                    // A successful response without details is still a failure to the caller,
                    // reported as kind 3, code 4.
                    if (detail == null) // 数据对象为空，特殊处理
                    {
                        callback(ResponseBean(false, null, FailureBean(3, 4, "")))
                    } else {
                        // The server data is stored before callback fires, so a caller reacting to
                        // success already finds the new details in UserAccountManager. The success
                        // bean itself carries no data.
                        UserAccountManager.getInstance().updateServerData(true, ExtendedSettings(detail), null)
                        callback(ResponseBean(true, null, null))
                    }
                } else {
                    // code为0时取subCode作为错误码，无响应时为-1
                    val errorCode = if (respData != null && respData.code == 0) respData.subCode else respData?.code ?: -1
                    // Worked example: code 0 with subCode 1003 gives 1003, code 500 gives 500, and
                    // no response gives -1, because the elvis belongs to the else branch only.
                    callback(ResponseBean(false, null, FailureBean(2, errorCode, "")))
                }
            } catch (e: CancellationException) {
                // Cancellation must pass through untouched. Without this branch, the broader
                // Exception catch below would turn it into a failure callback and the coroutine
                // would keep running. Most methods here keep the same order of catches.
                throw e
            } catch (e: Exception) {
                // An exception from anywhere in the try, including the request, the account update
                // or callback itself, becomes kind 1, code 2 and carries the exception message.
                callback(ResponseBean(false, null, FailureBean(1, 2, e.message)))
            }
        }
    }
    /**
     * Same flow and failure codes as afInfoOrdersCommit, built on a fresh AppConfigRequest, except
     * that a success hands respData.data to callback and nothing is stored.
     */
    suspend fun appConfig(callback: (bean: ResponseBean<ProductDetails>?) -> Unit) {
        withContext(Dispatchers.IO) {
            try {
                val request = AppConfigRequest()
                val respData = retryRequestInCoroutine(3) { RequestExecutor.requestAppConfig(request) }
                if (respData?.isSuccess == true) {
                    // 请求正常
                    if (respData.data == null) {
                        // Success without data gives kind 3, code 4, the same pair handleData uses
                        // for this case.
                        callback(ResponseBean(false, null, FailureBean(3, 4, "")))
                    } else {
                        callback(ResponseBean(true, respData.data, null))
                    }
                } else {
                    // code为0时取subCode作为错误码，无响应时为-1
                    val errorCode = if (respData != null && respData.code == 0) respData.subCode else respData?.code ?: -1
                    callback(ResponseBean(false, null, FailureBean(2, errorCode, "")))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback(ResponseBean(false, null, FailureBean(1, 2, e.message)))
            }
        }
    }
    /**
     * Callback is called only when the response is successful, with its isRecorded value. A failed
     * or missing response and any exception are dropped, so callers get no failure signal from
     * this method.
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
        // Like the methods below, the result goes through handleResult.
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.requestUserAccountDelete(request) }
    }
    /**
     * With handleResult, callback's data on success is the whole response object, not a field of
     * it. This holds for every executeRequest caller below that passes handleResult.
     */
    suspend fun backpackFetch(callback: (bean: ResponseBean<Config>?) -> Unit, request: CredentialsPayload) {
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.consumeBackpackItem(request) }
    }
    /**
     * The ResponseBean reaching callback is never null on this path, since handleResult and
     * reportFailureDirect always build one.
     */
    suspend fun backpackExchange(callback: (bean: ResponseBean<Shop>?) -> Unit, request: DevicePayload) {
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.backpackUnlockCouponsExecutor(request) }
    }
    /**
     * The request is supplied by the caller; nothing from AppInfo is added here.
     */
    suspend fun canRatingBoxCommit(callback: (bean: ResponseBean<TimestampFlagResponse?>) -> Unit, request: EmptyPayload) {
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.checkShowRatingBox(request) }
    }
    suspend fun config(callback: (bean: ResponseBean<SyncConfigResponse?>) -> Unit) {
        // A fresh SessionStats is sent to fetchDiscoverMoreData; nothing from the caller or from
        // AppInfo goes into it.
        val request = SessionStats()
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.fetchDiscoverMoreData(request) }
    }
    /** The comic category groups (the catalog screen's filters). */
    suspend fun fetchGenres(callback: (bean: ResponseBean<DetailResponse?>) -> Unit) {
        val request = NoOpBody()
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.fetchGenresConfigData(request) }
    }
    /**
     * Shared by fetchRecordList and fetchComicsByCategories, which both describe their query in an
     * UploadPayload. The call goes to fetchGenresContentData.
     */
    suspend fun gameContentCommit(request: UploadPayload, callback: (bean: ResponseBean<UpdateResponse?>) -> Unit) {
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.fetchGenresContentData(request) }
    }
    /**
     * fetchTaskList reaches this method with an empty GameConfigRequest.
     */
    suspend fun gameFollow(callback: (bean: ResponseBean<GameConfigList?>) -> Unit, request: GameConfigRequest) {
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.requestGameConfigList(request) }
    }
    suspend fun likeCommit(callback: (bean: ResponseBean<LikeResult?>) -> Unit, request: LikeRequest) {
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.commitLikeOrCancel(request) }
    }

    /**
     * Alias of appConfig, so it keeps appConfig's direct-callback failure rules rather than
     * reportError's.
     */
    suspend fun fetchAppConfig(callback: (bean: ResponseBean<ProductDetails>?) -> Unit) = appConfig(callback)

    /** The language pack offered for the language; the answer's fields are not read in this build. */
    suspend fun fetchLanguagePack(language: String, force: Boolean, callback: (bean: ResponseBean<LangPackInfo?>) -> Unit) {
        // handleResult first wraps the raw response. The inner lambda then rebuilds the bean
        // keeping only the success flag and the error, so a failure arrives with reportError's
        // FailureBean unless AppContext takes it over.
        executeRequest<LanguagePackResponse>({ handleResult(it) { r -> callback(ResponseBean(r.success, if (r.success) LangPackInfo(null, null) else null, r.error)) } }) {
            RequestExecutor.requestLanguagePack(LanguagePackRequest())
        }
    }

    /**
     * Same endpoint and request type as gameFollow, sent with a fresh request.
     */
    suspend fun fetchTaskList(callback: (bean: ResponseBean<GameConfigList?>) -> Unit) = gameFollow(callback, GameConfigRequest())

    /**
     * Each of the three values may be null and is copied into the request as given.
     */
    suspend fun reportAttribution(token: String?, userId: String?, urlSelect: String?, callback: (bean: ResponseBean<Any>) -> Unit) {
        val request = ContactRequest()
        request.token = token
        request.userId = userId
        request.urlSelect = urlSelect
        // afInfoOrdersCommit allows a null bean in its callback type. The substitute here is a
        // failure with neither data nor FailureBean.
        afInfoOrdersCommit({ callback(it ?: ResponseBean(false, null, null)) }, request)
    }

    /**
     * Both token and order come from the caller, not from AppInfo.
     */
    suspend fun verifyPurchase(token: String, order: String, callback: (bean: ResponseBean<SubscriptionData>) -> Unit) {
        val request = SubscriptionRequest()
        request.token = token
        request.order = order
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.requestSubscriptionData(request) }
    }

    suspend fun fetchAccountStatusInCoroutine(callback: (bean: ResponseBean<TimeResponse>) -> Unit) {
        val request = ValuePayload()
        // Uses the ValuePayload overload of requestAppConfig, unlike appConfig's AppConfigRequest,
        // so the answer is a TimeResponse. The token is read from AppInfo when this request is
        // built, not when it is sent.
        request.token = AppInfo.getToken()
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.requestAppConfig(request) }
    }

    /** For Java callers: the request runs in the background and callback gets its answer there. */
    fun fetchAccountStatus(callback: (bean: ResponseBean<TimeResponse>) -> Unit) {
        // The returned Job is dropped, so the caller can neither wait for the request nor cancel
        // it. Callback runs on an IO thread of the background scope.
        background.launch { fetchAccountStatusInCoroutine(callback) }
    }

    /** Reloads the signed-in user from the server into the account manager. */
    suspend fun checkLoginState(callback: (bean: ResponseBean<Boolean>) -> Unit) {
        val request = OptionalValuePayload()
        // The token is read at call time, so a refresh started before a token is stored sends
        // whatever AppInfo holds then.
        request.token = AppInfo.getToken()
        UserInfoRefresher.refreshUserInfo(request, callback)
    }

    /** For Java callers: the reload runs in the background and callback gets its answer there. */
    fun fetchAndSaveUserDetail(callback: (bean: ResponseBean<Boolean>) -> Unit) {
        // The Job is dropped, as in fetchAccountStatus.
        background.launch { checkLoginState(callback) }
    }

    /**
     * This scope serves the Java entry points. SupervisorJob keeps one failed launch from
     * cancelling the scope and any later launches. The scope is never cancelled, so launched work
     * outlives its caller. No CoroutineExceptionHandler is installed, so an exception escaping a
     * launch is not caught here. Declaring the scope below its users is fine, because object
     * properties are set during initialization, before any method can run.
     */
    private val background = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Runs on the caller's (worker) thread until callback has the answer. */
    fun createCurrencyOrder(url: String, promptType: Int, confirmed: Boolean, callback: (bean: ResponseBean<CheckResult>) -> Unit) = runBlocking {
        // runBlocking parks this thread until executeRequest returns. The request still runs on IO
        // inside retryRequestInCoroutine, while callback runs on this blocked thread through
        // runBlocking's event loop.
        val request = CheckRequest()
        request.url = url
        request.promptType = promptType
        request.confirmed = confirmed
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.requestOrderInfo(request) }
    }

    /**
     * Delegates to userFeedbackCoroutine with the caller's request unchanged.
     */
    suspend fun submitFeedback(request: FeedbackRequest, callback: (bean: ResponseBean<Boolean>) -> Unit) =
        userFeedbackCoroutine(request, callback)

    suspend fun reportContent(contentId: String, contentType: Int, reportType: Int, reportContent: String, callback: (bean: ResponseBean<Boolean>) -> Unit) {
        val request = ReportParams()
        request.contentId = contentId
        request.contentType = contentType
        request.reportType = reportType
        request.reportContent = reportContent
        // The package-qualified name picks the top-level reportContent function instead of this
        // member of the same name.
        app.net.data.reportContent(callback, request)
    }

    /**
     * Sends an empty UserFeedbackRequest to userFeedbackListCoroutine.
     */
    suspend fun fetchFeedbackList(callback: (bean: ResponseBean<List<ContentBundle>>) -> Unit) =
        userFeedbackListCoroutine(callback, UserFeedbackRequest())

    suspend fun bindInviteCode(code: String, callback: (bean: ResponseBean<Settings3>) -> Unit) {
        val request = InvitationBindParams()
        request.code = code
        // Binding goes through inviteCodeSubmitter; checkInviteCode below uses a different request
        // type and endpoint.
        inviteCodeSubmitter(callback, request)
    }

    suspend fun checkInviteCode(code: String, callback: (bean: ResponseBean<InvitationCodeBean>) -> Unit) {
        val request = InvitationCodeParams()
        request.code = code
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.checkInviteCodeValid(request) }
    }

    suspend fun exchangePointGood(itemId: String, callback: (bean: ResponseBean<CounterResponse>) -> Unit) {
        val request = AccountPayload()
        // The item id travels in the accountId field of AccountPayload.
        request.accountId = itemId
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.exchangePointGood(request) }
    }

    suspend fun fetchPointGoodsList(callback: (bean: ResponseBean<ArticleListResponse>) -> Unit) {
        // A fresh SessionPayload is sent with no fields set here.
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.requestPointGoodsList(SessionPayload()) }
    }

    suspend fun fetchPointExchangeRecords(page: Int, pageSize: Int, callback: (bean: ResponseBean<PageResponse>) -> Unit) {
        val request = SizedPayload()
        request.token = AppInfo.getToken()
        // page and pageSize are sent unchecked; their range is left to the server.
        request.page = page
        request.pageSize = pageSize
        executeRequest({ handleResult(it, callback) }) { RequestExecutor.requestPointExchangeRecordList(request) }
    }

    suspend fun fetchGoodsList(callback: (bean: ResponseBean<Catalog>) -> Unit) {
        val request = TokenPayload()
        // The session token goes into authCode.
        request.authCode = AppInfo.getToken()
        // UserBackpackCall is the request block here, passed positionally after the result
        // handler.
        executeRequest({ handleResult(it, callback) }, UserBackpackCall(request))
    }

    suspend fun submitReason(reason: String, callback: (bean: ResponseBean<FlagResponse2>) -> Unit) {
        val request = UserPayload()
        request.tag = reason
        // The reason goes in the tag field; a null bean would become a failure without a
        // FailureBean.
        accountRemoveApply(request) { callback(it ?: ResponseBean(false, null, null)) }
    }

    suspend fun bindThirdParty(googleId: String?, facebookId: String?, callback: (ResponseBean<Boolean>) -> Unit) {
        val request = LoginRequest()
        request.googleId = googleId
        request.facebookId = facebookId
        // checkAccountBindCoroutine reports failures with data false instead of null, and either
        // id may be null.
        checkAccountBindCoroutine(callback, request)
    }

    suspend fun fetchBookDetail(bookId: String, callback: (ResponseBean<ComicDetail>) -> Unit) {
        val request = CatalogPayload()
        request.contentId = bookId
        // comicDetailsCoroutine sends the request and builds the result.
        comicDetailsCoroutine(request, callback)
    }

    suspend fun fetchBookParts(bookId: String, enabled: Boolean, callback: (ResponseBean<QueryResponse>) -> Unit) {
        val request = QueryRequest()
        request.contentId = bookId
        request.enabled = enabled
        // deliverRequest takes callback twice: wrapped in the result class for any response, and
        // directly for the no-response and exception failures. Every deliverRequest call below
        // follows this shape.
        deliverRequest(ComicEpisodesListSupplier(request), ComicEpisodesResultCallback(callback), callback)
    }

    suspend fun fetchEpisodeDetail(bookId: String, episodeId: String, callback: (ResponseBean<BookResponseData>) -> Unit) {
        val request = BookDataPayload()
        request.contentId = bookId
        request.episodeId = episodeId
        deliverRequest(ComicEpisodeDetailSupplier(request), ComicEpisodeDetailCallback(callback), callback)
    }

    /** Reading or watching time of a content (type 0 comic, 2 video) between start and end. */
    suspend fun reportWatchTime(contentId: String, contentType: Int, start: Long, end: Long, callback: (ResponseBean<Boolean>) -> Unit) {
        val request = OrderPayload()
        // Both the token and the user id are read when the request is built. start and end are
        // passed as given, with no check of their order.
        request.token = AppInfo.getToken()
        request.contentId = contentId
        request.userId = UserAccountManager.getInstance().getUserId()
        request.contentType = contentType
        request.startTime = start
        request.endTime = end
        commitBrowseDuration(callback, request)
    }

    /** Sends a favourite action (the caller's code: add or remove) for the content. */
    suspend fun setContentState(contentId: String, actionCode: Int, callback: (Boolean) -> Unit) {
        val request = FavorRecordRequest()
        request.contentId = contentId
        request.actionCode = actionCode
        // FavorRecordCommitCoroutine is created and invoked with the IO scope as its argument. Its
        // callback gets a plain Boolean instead of a ResponseBean.
        withContext(Dispatchers.IO) { FavorRecordCommitCoroutine(callback, request).invoke(this) }
    }

    suspend fun clearContentState(contentId: String, actionCode: Int, callback: (Boolean) -> Unit) {
        val request = ExchangeRecordRequest()
        request.contentId = contentId
        request.actionCode = actionCode
        // Same fields as setContentState, but in an ExchangeRecordRequest sent through
        // favorTakeBackCommit.
        favorTakeBackCommit(callback, request)
    }

    /**
     * A null bookId is sent as the empty string.
     */
    suspend fun commitFav(bookId: String?, actionCode: Int, callback: (Boolean) -> Unit) =
        setContentState(bookId ?: "", actionCode, callback)

    /** Records the episode read or watched at time in the content's browse history. */
    suspend fun reportReadTime(contentId: String, episodeId: String, time: Long, actionCode: Int, callback: (Boolean?) -> Unit) {
        val request = BrowseRecordRequest()
        request.contentId = contentId
        request.episodeId = episodeId
        request.timestamp = time
        request.actionCode = actionCode
        // browseRecordCommit calls back only on success, so callback may never run.
        browseRecordCommit(callback, request)
    }

    suspend fun commitRead(bookId: String, episodeId: String, time: Long, actionCode: Int, callback: (Boolean?) -> Unit) =
        reportReadTime(bookId, episodeId, time, actionCode, callback)

    /** Blocks (action 1) or unblocks (action 0) a content; mode is its kind (0 comic, 1 video). */
    suspend fun contentOperation(contentId: String, mode: Int, action: Int, callback: (ResponseBean<BlockResponse>) -> Unit) {
        val request = BlockParams()
        request.contentId = contentId
        request.mode = mode
        request.action = action
        // mode and action are sent as given, with no range check.
        deliverRequest(BlockContentCommitTask(request), BlockDetailCallback(callback), callback)
    }

    /** Likes (1), cancels (-1) or resets (0) the comic's like. */
    suspend fun likeComic(bookId: String, operation: Int, callback: (ResponseBean<LikeResult?>) -> Unit) {
        val request = LikeRequest()
        request.contentId = bookId
        request.operation = operation
        // Goes through likeCommit, and so follows handleResult's rules.
        likeCommit(callback, request)
    }

    /** Buys one episode, or the whole book when episodeId is empty. */
    suspend fun fetchEpisodeInfo(comicId: String, episodeId: String, callback: (ResponseBean<ComicBuyResponse>) -> Unit) {
        val request = ComicBuyRequest()
        request.contentId = comicId
        request.episodeId = episodeId
        // A successful response is handed over whole as data.
        deliverRequest(ComicBuyCall(request), { handleResult(it, callback) }, callback)
    }

    /** Unlocks an episode with a coupon of the backpack (token). */
    suspend fun fetchGoodsForEpisode(token: String, comicId: String, episodeId: String, callback: (ResponseBean<Shop>) -> Unit) {
        val request = DevicePayload()
        // Fields are filled as they stand: the session token goes in accountId, the caller's token
        // in secret, comicId in deviceModel and episodeId in appVersion.
        request.accountId = AppInfo.getToken()
        request.secret = token
        request.deviceModel = comicId
        request.appVersion = episodeId
        // Null guard as in reportAttribution.
        backpackExchange({ callback(it ?: ResponseBean(false, null, null)) }, request)
    }

    suspend fun fetchColumnEpisodes(page: Int, enabled: Boolean, columnId: String, bookCallback: (ResponseBean<ComicsColumnResult>) -> Unit) {
        val request = ComicsColumnRequest()
        request.columnId = columnId
        request.page = page
        request.enabled = enabled
        deliverRequest(ComicsColumnListCall(request), ComicsColumnListCallback(bookCallback), bookCallback)
    }

    /** The first page of the comics home; callers name the callback either way. */
    suspend fun fetchEpisodeListFirstPage(
        forNewCategoryUI: Boolean,
        bookCallback: ((ResponseBean<ComicPageResponse>) -> Unit)? = null,
        callback: (ResponseBean<ComicPageResponse>) -> Unit = bookCallback!!
    ) = fetchEpisodeList(1, forNewCategoryUI, callback)

    /**
     * fetchEpisodeListFirstPage calls this with page 1, passing forNewCategoryUI as enabled.
     */
    suspend fun fetchEpisodeList(page: Int, enabled: Boolean, bookCallback: (ResponseBean<ComicPageResponse>) -> Unit) {
        val request = PageRequest()
        request.page = page
        request.enabled = enabled
        deliverRequest(ComicsRecommendFetcher(request), ComicsRecommendCallback(bookCallback), bookCallback)
    }

    suspend fun fetchRecommendList(callback: (ResponseBean<api.sync.ListResponse>) -> Unit) {
        // The request carries a fresh NoOpPayload.
        deliverRequest(FetchDiscoverPageCall(NoOpPayload()), ResultForwarder6(callback), callback)
    }

    suspend fun fetchRecordList(id: Long, page: Int, pageSize: Int, callback: (ResponseBean<UpdateResponse?>) -> Unit) {
        val batch = IdBatch()
        // toInt keeps only the low 32 bits, so an id above Int.MAX_VALUE changes. For example,
        // 4294967297 becomes 1 and 2147483648 becomes -2147483648.
        batch.setIds(listOf(id.toInt()))
        val request = UploadPayload()
        request.shapes = listOf(batch)
        // page and pageSize go into width and height; fetchComicsByCategories fills the same
        // fields the same way.
        request.width = page
        request.height = pageSize
        gameContentCommit(request, callback)
    }

    /** One page of the contents under a search tag (contentId) of a search (batchNo). */
    suspend fun fetchContentPage(contentId: String, start: Int, loadMore: Int, batchNo: Int, batchSize: Int, callback: (ResponseBean<ConfigResponse>) -> Unit) {
        val request = ReportPayload()
        // Fields as they stand: the token goes in key, contentId in label, start in start,
        // loadMore in type, batchNo in count and batchSize in length.
        request.key = AppInfo.getToken()
        request.label = contentId
        request.start = start
        request.type = loadMore
        request.count = batchNo
        request.length = batchSize
        deliverRequest(SearchContentByTag(request), SearchContentByTagCallback(callback), callback)
    }

    suspend fun fetchBookList(page: Int, callback: (ResponseBean<ComicRecordPage>) -> Unit) {
        val request = ComicPurchasedRequest()
        request.page = page
        // Only the page is set; no token is added here, unlike fetchVideoList.
        deliverRequest(ComicPurchasedListFetcher(request), ComicPurchasedCallback(callback), callback)
    }

    suspend fun fetchVideoList(page: Int, callback: (ResponseBean<PageResult>) -> Unit) {
        val request = QueryParams()
        request.token = AppInfo.getToken()
        request.page = page
        deliverRequest(VideoPurchasedListCall(request), VideoPurchasedListCallback(callback), callback)
    }

    suspend fun fetchColumnList(page: Int, enabled: Boolean, columnId: String, callback: (ResponseBean<PagedResponse>) -> Unit) {
        val request = PagedRequest()
        request.token = AppInfo.getToken()
        // columnId travels as keyword, next to the token and the page.
        request.keyword = columnId
        request.page = page
        deliverRequest(VideoColumnDetailSupplier(request), VideoColumnDetailCallback(callback), callback)
    }

    /** Browse history pages: comics (type 0), galleries (1), videos (2). */
    suspend fun fetchComicBrowseHistory(page: Int, callback: (ResponseBean<BrowseHistoryResponse>) -> Unit) {
        // Each kind uses its own supplier and callback class around the same BrowseHistoryRequest
        // type, which browseHistoryRequest builds.
        deliverRequest(BrowseHistoryTask(browseHistoryRequest(page, 0)), ComicBrowseHistoryCallback(callback), callback)
    }

    suspend fun fetchGalleryBrowseHistory(page: Int, callback: (ResponseBean<BrowseHistoryResponse>) -> Unit) {
        deliverRequest(BrowseHistorySupplier(browseHistoryRequest(page, 1)), BrowseHistoryCallback2(callback), callback)
    }

    suspend fun fetchVideoBrowseHistory(page: Int, callback: (ResponseBean<BrowseHistoryResponse>) -> Unit) {
        deliverRequest(RequestBrowseHistory(browseHistoryRequest(page, 2)), BrowseHistoryCallback(callback), callback)
    }

    /**
     * Builds the request for one page and one content type; no token is added.
     */
    private fun browseHistoryRequest(page: Int, contentType: Int): BrowseHistoryRequest {
        val request = BrowseHistoryRequest()
        request.page = page
        request.contentType = contentType
        return request
    }

    /** Favourite pages: comics (type 0), galleries (1), videos (2). */
    suspend fun getFavorList(page: Int, callback: (ResponseBean<FavorListResponse>) -> Unit) {
        // Same pattern as the browse history methods, with favorListRequest supplying the request.
        deliverRequest(UserFavorListFetcher(favorListRequest(page, 0)), FavorListCallback(callback), callback)
    }

    suspend fun fetchGalleryFavorList(page: Int, callback: (ResponseBean<FavorListResponse>) -> Unit) {
        deliverRequest(UserFavorListSupplier(favorListRequest(page, 1)), FavorListResultCallback(callback), callback)
    }

    suspend fun fetchVideoFavorList(page: Int, callback: (ResponseBean<FavorListResponse>) -> Unit) {
        deliverRequest(UserFavorListSupplier2(favorListRequest(page, 2)), UserFavorListCallback(callback), callback)
    }

    /**
     * Builds the request for one page and one content type; no token is added.
     */
    private fun favorListRequest(page: Int, contentType: Int): FavorListRequest {
        val request = FavorListRequest()
        request.page = page
        request.contentType = contentType
        return request
    }

    /**
     * Always asks for page 1.
     */
    suspend fun fetchFirstVideoPage(enabled: Boolean, callback: (ResponseBean<VideoListResponse>) -> Unit) =
        fetchVideoListByPage(1, enabled, callback)

    suspend fun fetchVideoListByPage(page: Int, enabled: Boolean, callback: (ResponseBean<VideoListResponse>) -> Unit) {
        val request = ListRequest()
        // The token is read when the request is built.
        request.token = AppInfo.getToken()
        request.page = page
        deliverRequest(VideoListCall(request), ResultForwarder2(callback), callback)
    }

    suspend fun fetchVipVideoList(page: Int, callback: (ResponseBean<ListResult>) -> Unit) {
        val request = SearchParams()
        request.token = AppInfo.getToken()
        request.page = page
        deliverRequest(VideoVipCall(request), VipVideoListCallback(callback), callback)
    }

    suspend fun fetchVideoDetail(videoId: String, enabled: Boolean, callback: (ResponseBean<VideoDetailResponse>) -> Unit) {
        val request = SimpleRequest()
        request.token = AppInfo.getToken()
        request.videoId = videoId
        deliverRequest(VideoDetailSupplier(request), VideoDetailCallback(callback), callback)
    }

    /** Buys one episode of a video. */
    suspend fun fetchVideoEpisode(videoId: String, episodeId: String, callback: (ResponseBean<UserInfoResponse>) -> Unit) {
        val request = UserInfoPayload()
        request.token = AppInfo.getToken()
        // videoId goes in name and episodeId in address.
        request.name = videoId
        request.address = episodeId
        deliverRequest(VideoBuyTask(request), VideoBuyCallback(callback), callback)
    }

    /** Turns the VIP zone on or off for the account; the answer carries the stored options. */
    suspend fun fetchVipZConfig(enabled: Boolean, callback: (ResponseBean<UserSettingsResponse>) -> Unit) {
        val request = UserSettingsRequest()
        request.enabled = enabled
        deliverRequest(UserSettingsFetcher(request), UserSettingsCallback(callback), callback)
    }

    /** Saves the edited user information. */
    suspend fun saveUserInfo(snapshot: Snapshot, callback: (ResponseBean<Boolean>) -> Unit) {
        val request = OrderRequest()
        request.snapshot = snapshot
        // The snapshot is wrapped in an OrderRequest for userInfoModifyCoroutine.
        userInfoModifyCoroutine(callback, request)
    }

    /** Binds the Facebook and Google sign-ins to the account; the account comes back updated. */
    suspend fun loginWithSocial(facebook: LoginPayload.AppInfo?, google: LoginPayload.DeviceInfo?, callback: (ResponseBean<Boolean>) -> Unit) {
        val request = OrderDetailsRequest()
        request.facebook = facebook
        request.google = google
        // Either payload may be null; googleFbInfoCoroutine sends them.
        googleFbInfoCoroutine(callback, request)
    }

    /** Merges the visitor account into the one signed in with these Facebook and Google ids. */
    suspend fun loginWithFacebookGoogle(facebookId: String?, googleId: String?, callback: (ResponseBean<TokenResponse>) -> Unit) {
        val request = CredentialsRequest()
        request.facebookId = facebookId
        request.googleId = googleId
        // Either id may be null and is sent as given.
        deliverRequest(VisitorAccountMergeFetcher(request), VisitorAccountMergeCallback(callback), callback)
    }

    /** Whether the user has already filled in the user information. */
    suspend fun checkUserInfoAlreadySet(userId: String?, callback: (ResponseBean<Boolean>) -> Unit) {
        val request = EmailRequest()
        request.userId = userId
        // checkUserInfoAlreadySetCoroutine answers with the response's isActive flag.
        checkUserInfoAlreadySetCoroutine(callback, request)
    }

    /** The kinds of content the user likes, chosen on the interests screen (or skipped). */
    suspend fun saveContentPreferences(comic: Boolean, gallery: Boolean, video: Boolean, novel: Boolean, isSkip: Boolean, callback: (ResponseBean<SettingsRequest>) -> Unit) {
        val request = SettingsRequest()
        request.comic = comic
        request.gallery = gallery
        request.video = video
        request.novel = novel
        request.skip = isSkip
        // All five flags are sent as given, so isSkip true can travel with any mix of content
        // flags.
        saveContentPreferencesCoroutine(request, callback)
    }

    /** The app update the server offers for this user. */
    suspend fun fetchAppUpdateInfo(callback: (ResponseBean<AppUpdateInfo?>) -> Unit) {
        // toProfile turns a bean of the raw response into one of AppUpdateInfo. On success,
        // handleResult puts the response in data and profileOf copies it. On failure data is null,
        // so callback gets null data with the same error. Because toProfile is also
        // deliverRequest's failure callback, no-response and exception failures take this route
        // too.
        val toProfile: (ResponseBean<UpdateInfoResponse>) -> Unit = { callback(ResponseBean(it.success, it.data?.let(::profileOf), it.error)) }
        deliverRequest(RequestUpdateInfo(UpdateInfoRequest()), UpdateInfoCallback(toProfile), toProfile)
    }

    /**
     * Copies only these four fields into a new AppUpdateInfo.
     */
    private fun profileOf(response: UpdateInfoResponse) = AppUpdateInfo().also {
        it.updateRecord = response.updateRecord
        it.isInAppUpdateAllowed = response.inAppUpdateAllowed
        it.isUpdateAvailable = response.updateAvailable
        it.isUpdateInProgress = response.updateInProgress
    }

    /** Creates a payment order (payType, order number); runs on the caller's worker thread. */
    fun createPayOrder(payType: Int, orderNo: String, callback: (ResponseBean<ContentInfo>) -> Unit) = runBlocking {
        // Blocks the calling thread through runBlocking while the request runs on IO.
        val request = TransactionPayload()
        request.payType = payType
        request.orderNo = orderNo
        // The third lambda adapts failures built for the response type to callback's ContentInfo
        // type, keeping only the error. A success passes through handleData, which takes r.data.
        deliverRequest({ RequestExecutor.executeRequest48(request) }, { handleData(it, { r -> r.data }, callback) }, { callback(ResponseBean(false, null, it.error)) })
    }

    /** The state of a payment order; runs on the caller's worker thread. */
    fun confirmOrder(orderNo: String, callback: (ResponseBean<ContentInfo>) -> Unit) = runBlocking {
        val request = MemberOrderParams()
        request.orderNo = orderNo
        // Same shape as createPayOrder, with MemberOrderParams and a different executor call.
        deliverRequest({ RequestExecutor.executeRequest61(request) }, { handleData(it, { r -> r.data }, callback) }, { callback(ResponseBean(false, null, it.error)) })
    }

    /** The state of a currency order; runs on the caller's worker thread. */
    fun queryOrder(orderNo: String, callback: (ResponseBean<CheckResponse>) -> Unit) = runBlocking {
        val request = CheckParams()
        request.orderNo = orderNo
        // The whole CheckResponse becomes the data on success.
        deliverRequest(CurrencyDetailTask(request), { handleResult<CheckResponse>(it, callback) }, { callback(ResponseBean(false, null, it.error)) })
    }

    /** In-app products of the wallet. */
    suspend fun fetchAccountInfo(callback: (ResponseBean<ListResponse>) -> Unit) {
        val request = AuthPayload()
        request.token = AppInfo.getToken()
        // The token goes in AuthPayload; FetchInappSkuList sends it to fetchDiamondInappSkuList.
        deliverRequest(FetchInappSkuList(request), SkuListCallback(callback), callback)
    }

    /**
     * Alias for fetchAccountInfo.
     */
    suspend fun getSkuGameInit(callback: (ResponseBean<ListResponse>) -> Unit) = fetchAccountInfo(callback)

    /**
     * Returns the object itself, for callers that ask for an instance accessor.
     */
    val instance: RBRepo get() = this

    /** VIP subscription products. */
    suspend fun fetchRewardDetail(callback: (ResponseBean<VipSkuResponse>) -> Unit) {
        val request = VipSessionPayload()
        request.token = AppInfo.getToken()
        // Same shape as fetchAccountInfo, with a VipSessionPayload holding the token.
        deliverRequest(VipSubSkuListCall(request), SkuListCallback2(callback), callback)
    }

    /** Goods offered for purchase, grouped. */
    suspend fun fetchTagList(enabled: Boolean, callback: (ResponseBean<List<EntryGroup>>) -> Unit) {
        val request = ExchangePayload()
        request.enabled = enabled
        // PurchaseGoodsListCoroutine is invoked with the IO scope, as in setContentState.
        withContext(Dispatchers.IO) { PurchaseGoodsListCoroutine(callback, request).invoke(this) }
    }

    suspend fun fetchSignCalendar(callback: (ResponseBean<SignMonthlyResponse>) -> Unit) {
        // A fresh SignMonthlyRequest is sent.
        deliverRequest(SignMonthlyListFetcher(SignMonthlyRequest()), SignMonthlyCallback(callback), callback)
    }

    /** Checks in for the day; signDate is the day the last answer named. */
    suspend fun submitDailySign(signDate: String, callback: (ResponseBean<UserSignResponse>) -> Unit) {
        val request = UserSignRequest()
        // signDate is sent as given, with no format check.
        request.signDate = signDate
        deliverRequest(UserSignFetcher(request), UserSignCallback(callback), callback)
    }

    /** Receives the reward of a continuous check-in. */
    suspend fun receiveContinuousSignReward(continuousSignId: String, callback: (ResponseBean<ProfileResponse>) -> Unit) {
        val request = RegistrationPayload()
        // The token is placed in the userId field and the reward id in name.
        request.userId = AppInfo.getToken()
        request.name = continuousSignId
        deliverRequest(ContinuousRewardSupplier(request), RewardCallback(callback), callback)
    }

    /** Receives the reward of a finished task. */
    suspend fun receiveTaskReward(request: String, onSuccess: (ResponseBean<ProfileResponse>) -> Unit) {
        val payload = ContactPayload()
        // The token goes in contactId and the task reward id in contactName.
        payload.contactId = AppInfo.getToken()
        payload.contactName = request
        deliverRequest(TaskRewardSupplier(payload), RewardResultCallback(onSuccess), onSuccess)
    }

    /** The task groups of the task centre. */
    suspend fun fetchTaskGroups(onSuccess: (ResponseBean<ModelResult>) -> Unit) {
        deliverRequest(UserTaskListTask(UserTaskListRequest()), ModelResultCallback(onSuccess), onSuccess)
    }

    /** Rewards waiting to be received. */
    suspend fun fetchReceivableRewards(onSuccess: (ResponseBean<ItemListResponse>) -> Unit) {
        val request = CredentialPayload()
        // The token goes in sessionId.
        request.sessionId = AppInfo.getToken()
        deliverRequest(CheckReceivableRewards(request), ReceivableRewardsCallback(onSuccess), onSuccess)
    }

    /** Whether today's check-in is done. */
    suspend fun fetchSignInState(callback: (ResponseBean<ToggleConfig>) -> Unit) {
        // CheckDailySign accepts a null request, but this call always passes a fresh one.
        deliverRequest(CheckDailySign(DailySignRequest()), DailySignCallback(callback), callback)
    }

    /**
     * noticeList receives a fresh NoticeParams.
     */
    suspend fun fetchNoticeList(callback: (ResponseBean<List<Article>>) -> Unit) = noticeList(callback, NoticeParams())

    /**
     * recentBrowseHistoryList receives a fresh RecentBrowseRequest.
     */
    suspend fun fetchRecentBrowseHistory(callback: (ResponseBean<List<Summary>>) -> Unit) = recentBrowseHistoryList(callback, RecentBrowseRequest())

    /** The diamond purchase records. */
    suspend fun fetchMemberInfo(callback: (ResponseBean<MemberInfoResponse>) -> Unit) {
        // Both the block and deliver are plain lambdas; a success hands the whole
        // MemberInfoResponse to callback.
        deliverRequest({ RequestExecutor.requestMemberInfo(MemberInfoParams()) }, { handleResult(it, callback) }, callback)
    }

    /** Marks a feedback reply as read. */
    suspend fun markFeedbackReplyRead(replyId: String, callback: (ResponseBean<FeedbackReplyResponse>) -> Unit) {
        val request = FeedbackReplyRequest()
        request.replyId = replyId
        deliverRequest(CommitFeedbackReplyBrowsedCall(request), ResultForwarder(callback), callback)
    }

    /** The top contents and tags of a search tab. */
    suspend fun fetchSearchTopContent(tabType: Int, callback: (ResponseBean<SearchTopContentResponse>) -> Unit) {
        val request = SearchTopContentRequest()
        request.tabType = tabType
        deliverRequest(RequestSearchTopContent(request), SearchTopContentCallback(callback), callback)
    }

    /** Reports a click on a search result. */
    suspend fun reportSearchContentClick(keyword: String, language: String?, contentType: Int, contentId: String, callback: (ResponseBean<SearchContentClickResponse>) -> Unit) {
        val request = SearchContentClickRequest()
        request.keyword = keyword
        request.language = language
        request.contentType = contentType
        request.contentId = contentId
        // language may be null; the other values are sent as given.
        deliverRequest(ReportSearchContentClickCall(request), ResultForwarder5(callback), callback)
    }

    /** Reports a click on a search tag. */
    suspend fun reportSearchTagClick(tabType: Int, tagId: Int, callback: (ResponseBean<SearchTagClickResponse>) -> Unit) {
        val request = SearchTagClickRequest()
        request.tabType = tabType
        request.tagId = tagId
        deliverRequest(ReportSearchTagClickCall(request), ResultForwarder8(callback), callback)
    }

    /** A page of blocked contents of one kind (mode). */
    suspend fun fetchBlockedContentList(mode: Int, page: Int, pageSize: Int, callback: (ResponseBean<BlockListResponse>) -> Unit) {
        val request = BlockListParams()
        request.mode = mode
        request.page = page
        request.pageSize = pageSize
        // mode, page and pageSize are sent unchecked.
        deliverRequest(FetchBlockContentCall(request), ResultForwarder4(callback), callback)
    }

    /** The games of the game centre. */
    suspend fun fetchGameList(callback: (ResponseBean<GameListResponse>) -> Unit) {
        deliverRequest(RequestGameList(GameListRequest()), GameListCallback(callback), callback)
    }

    /**
     * A successful response with data hands that data to callback; a success without it is a
     * failure of kind 3, code 4, any other response fails as in handleResult.
     */
    fun <R : BaseModel, D> handleData(result: R?, data: (R) -> D?, callback: (ResponseBean<D>) -> Unit) {
        // value is non-null only for a successful response whose data accessor returns non-null.
        // Traced: a success with data gives success; a success with null data gives kind 3, code
        // 4. A response with code 0 and errorCode 1002 gives kind 2, code 1002, code 404 gives
        // 404, and no response gives -1. Failures go through reportError, so AppContext may take
        // them over.
        val value = if (result != null && result.isSuccess()) data(result) else null
        when {
            value != null -> callback(ResponseBean(true, value, null))
            result != null && result.isSuccess() -> reportError(3, 4, "", callback)
            else -> reportError(2, if (result == null) -1 else if (result.code() == 0) result.errorCode() else result.code(), "", callback)
        }
    }

    /**
     * Runs block on the IO dispatcher up to times times, until a response is successful or its
     * HTTP status is one that a repeat would meet again (RequestExecutor.isRetryable). Returns the
     * last response, null when block gave none.
     */
    suspend fun <T : BaseModel> retryRequestInCoroutine(times: Int, block: () -> T?): T? = withContext(Dispatchers.IO) {
        // result is kept across attempts, so the last response is returned when every try fails.
        var result: T? = null
        // maxOf guarantees at least one attempt: times 0 or a negative value still calls block
        // once, and times 3 calls it at most three times.
        for (attempt in 1..maxOf(times, 1)) {
            result = block()
            // The loop stops on no response, since a null is never retried, on success, or on a
            // code that isRetryable rejects. For example, a failure with a retryable code followed
            // by a success makes two calls and returns the success. An exception from block leaves
            // the loop at once, with no further tries, and propagates to the caller.
            if (result == null || result.isSuccess() || !RequestExecutor.isRetryable(result.code())) break
        }
        result
    }

    /**
     * Tries block three times and hands the answer to deliver; with no answer the failure goes to
     * callback (kind 2, code -1), an exception as kind 1, code 2.
     */
    suspend fun <T : BaseModel> deliverRequest(block: () -> T?, deliver: (T) -> Unit, callback: (ResponseBean<T>) -> Unit) {
        // Unlike executeRequest, this reports a thrown exception as kind 1, code 2, not as a
        // missing response. The try also covers deliver, so an exception raised inside it,
        // including one from callback, is reported the same way.
        try {
            val result = retryRequestInCoroutine(3, block)
            // deliver receives any non-null response, successful or not; judging success is left
            // to it, usually through handleResult.
            if (result != null) deliver(result) else reportError(2, -1, "", callback)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportError(1, 2, e.message, callback)
        }
    }

    /** Hands the outcome of block, tried three times, to onResult; an exception is logged and gives null. */
    suspend fun <T : BaseModel> executeRequest(onResult: (T?) -> Unit, block: () -> T?) {
        // An exception here, other than cancellation, is logged and treated like no response. With
        // handleResult the caller then sees kind 2, code -1, rather than deliverRequest's kind 1,
        // code 2.
        val result = try {
            retryRequestInCoroutine(3, block)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            StringTable.logger().error(e, "")
            null
        }
        try {
            // onResult runs in the caller's coroutine context, not on IO. Anything it throws,
            // including an exception from callback, is logged and not rethrown.
            onResult(result)
        } catch (e: Exception) {
            StringTable.logger().error(e, "")
        }
    }

    /**
     * A successful response goes to callback as data; any other as a failure of kind 2 whose code
     * is the HTTP status, or the server's code when the status is 0, or -1 without a response.
     */
    fun <T : BaseModel?> handleResult(result: T?, callback: (ResponseBean<T>) -> Unit) {
        // On success the response object itself becomes the bean's data; callers that need one
        // field map it afterwards, as fetchAppUpdateInfo and fetchLanguagePack do.
        if (result != null && result.isSuccess()) {
            callback(ResponseBean<T>(true, result, null))
        } else {
            // Example: code 0 with errorCode 2001 gives 2001, code 401 gives 401, and a null
            // response gives -1.
            val code = if (result == null) -1 else if (result.code() == 0) result.errorCode() else result.code()
            reportError(2, code, "", callback)
        }
    }

    /**
     * This extension and the member handleResult above would both compile to handleResult(Object,
     * Function1) on the JVM, so this one is renamed for Java. Kotlin callers still write
     * result.handleResult(callback), as the callback classes below do.
     */
    @JvmName("handleResultOf")
    fun <T : BaseModel?> T?.handleResult(callback: (ResponseBean<T>) -> Unit) {
        handleResult(this, callback)
    }

    /** Failures the app handles as a whole (AppContext.shouldRetry) are broadcast, not returned. */
    fun <T> reportError(failureCode: Int, httpOrServerType: Int, errMsg: String?, callback: (ResponseBean<T>) -> Unit) {
        // When AppContext.shouldRetry accepts the failure, it is only broadcast and callback is
        // never called, so callers cannot count on always getting an answer.
        if (isFailureHandled(failureCode, httpOrServerType, errMsg)) {
            showFailure(failureCode, httpOrServerType, errMsg)
        } else {
            reportFailureDirect(failureCode, httpOrServerType, errMsg, callback)
        }
    }

    /**
     * Both reportError overloads take a function type that erases to Function1, so this one needs
     * its own JVM name. It lets a plain (Any?) -> Unit receive the failure bean.
     */
    @JvmName("reportErrorToAny")
    fun reportError(failureCode: Int, httpOrServerType: Int, errMsg: String?, callback: (Any?) -> Unit) {
        reportError<Any?>(failureCode, httpOrServerType, errMsg, callback)
    }

    /**
     * Keeps a signed-in account: its session token for the requests that follow, and its
     * settings in the account manager, then reports success.
     */
    fun saveUserAndPixel(bundleId: String, settings: Settings3, callback: (ResponseBean<Boolean>) -> Unit) {
        // A Settings3 that is already an ExtendedSettings is used as it is; any other is wrapped.
        // The token is stored in AppInfo before the account manager is updated and notified, and
        // the success bean carries true as its data.
        val extended = settings as? ExtendedSettings ?: ExtendedSettings(settings)
        AppInfo.setToken(extended.getToken())
        UserAccountManager.getInstance().updateAndNotify(true, extended, null)
        callback(ResponseBean(true, true, null))
    }

    /**
     * Another name for reportError, with the same interception by AppContext.
     */
    fun <T> reportFailure(failureCode: Int, httpOrServerType: Int, errMsg: String?, callback: (ResponseBean<T>) -> Unit) {
        reportError(failureCode, httpOrServerType, errMsg, callback)
    }

    /**
     * Always calls callback with a failure and never consults AppContext; reportError uses it when
     * AppContext does not take the failure over.
     */
    fun <T> reportFailureDirect(failureCode: Int, httpOrServerType: Int, errMsg: String?, callback: (ResponseBean<T>) -> Unit) {
        callback(ResponseBean<T>(false, null, FailureBean(failureCode, httpOrServerType, errMsg)))
    }

    /**
     * Leaves the decision entirely to AppContext.shouldRetry, with the same three values.
     */
    fun isFailureHandled(failureCode: Int, httpOrServerType: Int, errMsg: String?): Boolean =
        AppContext.getInstance().shouldRetry(failureCode, httpOrServerType, errMsg)

    /**
     * Broadcasts through AppContext instead of calling back.
     */
    fun showFailure(failureCode: Int, httpOrServerType: Int, errMsg: String?) {
        AppContext.getInstance().sendBroadcastResult(failureCode, httpOrServerType, errMsg)
    }


    /**
     * Private variant that splits success from failure: onSuccess gets the successful response
     * itself, and onError gets a failure bean.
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
                // Either reportError overload ends in the generic one, so onError receives a
                // ResponseBean whose data is null.
                reportError(2, status, "", onError)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception, including one thrown from the retry helper, is reported as the
            // pair 1, 2 with its message. This keeps it apart from a failed result's 2, status.
            reportError(1, 2, e.message, onError)
        }
    }

    /**
     * Inlines reportError's check instead of calling it, so a failure reaching callback carries
     * data false rather than null. A success carries the response's isEnabled value.
     */
    suspend fun checkAccountBindCoroutine(callback: (ResponseBean<Boolean>) -> Unit, c: LoginRequest) {
        try {
            val result = retryRequestInCoroutine(3) {
                RequestExecutor.requestCheckAccountBind(c)
            }
            if (result?.isSuccess() == true) {
                callback(ResponseBean(true, result.isEnabled(), null))
            } else {
                val status =
                    if (result?.status() == 0) result.errorCode() else result?.status() ?: -1
                if (isFailureHandled(2, status, "")) {
                    showFailure(2, status, "")
                } else {
                    callback.invoke(ResponseBean(false, false, FailureBean(2, status, "")))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Exceptions pass the same check as kind 1, code 2, carrying the message.
            if (isFailureHandled(1, 2, e.message)) {
                showFailure(1, 2, e.message)
            } else {
                callback.invoke(ResponseBean(false, false, FailureBean(1, 2, e.message)))
            }
        }
    }

    /**
     * Same flow as checkAccountBindCoroutine, but through reportError, so failures carry null
     * data; a success carries isActive.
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
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportError(1, 2, e.message, callback)
        }
    }

    @Suppress("ClassName")
    class RequestRewardInfo(private val block: RewardInfoRequest) : () -> InfoResult {
        override fun invoke(): InfoResult = RequestExecutor.requestRewardInfo(block)
    }

    @Suppress("ClassName")
    class RequestAccountInfo(private val block: AccountInfoRequest) : () -> InfoResult? {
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
     * The callback classes implement (T) -> Unit for deliverRequest's deliver and forward to the
     * handleResult extension. Their input is non-null, so handleResult's -1 branch is never
     * reached through them; deliverRequest reports missing responses itself.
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
     * The stored request may be null and goes to checkDailySign as it is.
     */
    @Suppress("ClassName")
    class CheckDailySign(private val block: DailySignRequest?) : () -> ToggleConfig {
        override fun invoke(): ToggleConfig = RequestExecutor.checkDailySign(block)
    }

    /**
     * Used by fetchContentPage with a ReportPayload filled from its arguments.
     */
    @Suppress("ClassName")
    class SearchContentByTag(private val block: ReportPayload) : () -> ConfigResponse {
        override fun invoke(): ConfigResponse = RequestExecutor.searchContentByTag(block)
    }

    @Suppress("ClassName")
    class RequestSearchTopContent(private val block: SearchTopContentRequest) : () -> SearchTopContentResponse {
        override fun invoke(): SearchTopContentResponse = RequestExecutor.requestSearchTopContent(block)
    }

    /** One page of comics matching the chosen categories; justNotRead asks for unread ones only. */
    suspend fun fetchComicsByCategories(page: Int, pageSize: Int, batches: List<IdBatch>, justNotRead: Boolean,
                                 callback: (ResponseBean<UpdateResponse?>) -> Unit) {
        // Fields as they stand: the category batches go in shapes, justNotRead in enabled, page in
        // width and pageSize in height. This is the same layout fetchRecordList uses with a single
        // id.
        val request = UploadPayload()
        request.shapes = batches
        request.enabled = justNotRead
        request.width = page
        request.height = pageSize
        gameContentCommit(request, callback)
    }
}
