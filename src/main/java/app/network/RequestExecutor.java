package app.network;

import androidx.annotation.NonNull;

import app.http.AppInfo;
import app.http.BaseRequest;
import android.text.TextUtils;

import java.text.MessageFormat;

/**
 * 网络请求执行器
 */
public class RequestExecutor {

    /**
     * Sends the SessionStats through a new api.sync.ConfigRequest and returns an
     * api.sync.ConfigResponse; fetchDiscoverMoreData is the named entry that forwards here. The
     * same steps recur, with other types, in each single-request method of this class and, written
     * once, in run(). A change to the failure handling here therefore reaches no other method
     * unless it is repeated in each of them.
     */
    @NonNull
    public static api.sync.ConfigResponse executeRequest1(
            api.sync.SessionStats param1) {
        // Held as BaseRequest<ConfigResponse>, so getResponse() below yields the response type
        // directly, with no cast.
        BaseRequest<api.sync.ConfigResponse> request = new api.sync.ConfigRequest(param1);
        // The outcome getters below are all read from this object after execute() returns; the
        // method depends on that order, and moving a getter above this call would read a request
        // that has not run.
        request.execute();
        
        // Assigned on every branch below, each time either to a checked non-null body or to a new
        // object, so it is non-null by the time the codes are copied.
        api.sync.ConfigResponse response;
        // Failure branch: any body the request may hold is ignored, because getResponse() is only
        // called when isSuccessful() is true.
        if (!request.isSuccessful()) {
            // StringTable.getString(110) serves as the MessageFormat pattern, and its placeholders
            // are filled by index: 0 gets the result code, 1 the error code and 2 the error
            // message. Reordering the three arguments would change what each placeholder shows.
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            // A blank ConfigResponse from the no-argument constructor, so the caller always
            // receives an object to read the codes from instead of null.
            response = new api.sync.ConfigResponse();
        } else {
            // Success branch: the body the request produced, if any.
            response = request.getResponse();
            // A request can report success yet yield no body. That case gets the same blank object
            // as a failure, but no log line is written.
            if (response == null) {
                response = new api.sync.ConfigResponse();
            }
        }
        
        // Runs on all three paths (failure, success without a body, success with a body), so the
        // returned object always carries the codes from the request itself. For example, on
        // failure the caller gets a blank ConfigResponse whose result and error codes are the ones
        // the request reported.
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    @NonNull
    public static app.model3.DetailResponse executeRequest2(
            @NonNull app.model3.SimpleRequest param1) {
        // DetailLoader is the executed request, while the SimpleRequest is only its payload. The
        // generic argument ties the loader to DetailResponse, so getResponse() needs no cast.
        BaseRequest<app.model3.DetailResponse> request = new app.model3.DetailLoader(param1);
        request.execute();
        
        app.model3.DetailResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            // model3.DetailResponse, not api.sync.DetailResponse. The fully qualified name is what
            // selects between the two classes that share the simple name.
            response = new app.model3.DetailResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.model3.DetailResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * Executes a ListRequest for the NoOpPayload and yields an api.sync.ListResponse, reached
     * through fetchDiscoverPageData. A failed call and a success with no body both end with a new
     * empty ListResponse; only the failure is logged.
     */
    @NonNull
    public static api.sync.ListResponse executeRequest3(
            api.sync.NoOpPayload param1) {
        BaseRequest<api.sync.ListResponse> request = new api.sync.ListRequest(param1);
        request.execute();
        
        api.sync.ListResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new api.sync.ListResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new api.sync.ListResponse();
            }
        }
        
        // Also stamps the codes onto a body returned by the server, so a real reply and a blank
        // object take their codes from the same source.
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * Wraps the caller's model3.ListRequest in a ListLoader, the BaseRequest that actually runs;
     * the ListRequest itself is only the payload handed to the loader. requestVideoList forwards
     * here.
     */
    @NonNull
    public static app.model3.ListResponse executeRequest4(
            @NonNull app.model3.ListRequest param1) {
        BaseRequest<app.model3.ListResponse> request = new app.model3.ListLoader(param1);
        request.execute();
        
        app.model3.ListResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.model3.ListResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.model3.ListResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * Runs a DetailRequest on a NoOpBody and answers with an api.sync.DetailResponse;
     * fetchGenresConfigData is its named entry. Two unrelated DetailResponse classes are used in
     * this class, so each is written fully qualified, as Java requires when both simple names
     * would clash.
     */
    @NonNull
    public static api.sync.DetailResponse executeRequest5(
            api.sync.NoOpBody param1) {
        BaseRequest<api.sync.DetailResponse> request = new api.sync.DetailRequest(param1);
        request.execute();
        
        api.sync.DetailResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new api.sync.DetailResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new api.sync.DetailResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * PageResultParser handles the QueryParams and produces a model3.PageResult;
     * requestVideoPurchasedList forwards here. Example: if execute() ends unsuccessfully, the log
     * line is written once and the caller receives a new PageResult carrying that failure's result
     * and error codes.
     */
    @NonNull
    public static app.model3.PageResult executeRequest6(
            app.model3.QueryParams param1) {
        BaseRequest<app.model3.PageResult> request = new app.model3.PageResultParser(param1);
        request.execute();
        
        app.model3.PageResult response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.model3.PageResult();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.model3.PageResult();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * UpdateRequest sends the UploadPayload; fetchGenresContentData forwards here. The return
     * value is non-null because each branch either keeps a body checked against null or constructs
     * a new UpdateResponse.
     */
    @NonNull
    public static api.sync.UpdateResponse executeRequest7(
            api.sync.UploadPayload param1) {
        BaseRequest<api.sync.UpdateResponse> request = new api.sync.UpdateRequest(param1);
        request.execute();
        
        api.sync.UpdateResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new api.sync.UpdateResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new api.sync.UpdateResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ListResultParser turns the SearchParams into a model3.ListResult; requestVideoVIP is its
     * named entry. A successful request whose getResponse() is null returns an empty ListResult
     * without writing a log line.
     */
    @NonNull
    public static app.model3.ListResult executeRequest8(
            app.model3.SearchParams param1) {
        BaseRequest<app.model3.ListResult> request = new app.model3.ListResultParser(param1);
        request.execute();
        
        app.model3.ListResult response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.model3.ListResult();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.model3.ListResult();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * BlockListLoader fetches with BlockListParams and yields a BlockListResponse;
     * fetchListOfBlockContent forwards here. A failure and a success without a body both return a
     * blank object, so a caller can check the copied codes to see which one happened.
     */
    @NonNull
    public static app.blocklist.BlockListResponse executeRequest9(
            app.blocklist.BlockListParams param1) {
        BaseRequest<app.blocklist.BlockListResponse> request = new app.blocklist.BlockListLoader(param1);
        request.execute();
        
        app.blocklist.BlockListResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.blocklist.BlockListResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.blocklist.BlockListResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * Runs app.config2.ConfigRequest on a ReportPayload and returns an app.config2.ConfigResponse.
     * This is one of three ConfigResponse classes used here (api.sync, app.config2 and app.api);
     * searchContentByTag forwards here.
     */
    @NonNull
    public static app.config2.ConfigResponse executeRequest10(
            @NonNull app.config2.ReportPayload param1) {
        BaseRequest<app.config2.ConfigResponse> request = new app.config2.ConfigRequest(param1);
        request.execute();
        
        app.config2.ConfigResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.config2.ConfigResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.config2.ConfigResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * Runs DetailResponseParser on a SessionPayload. An empty net.prilenor.DetailResponse is
     * returned on failure or a missing body.
     */
    @NonNull
    public static net.prilenor.DetailResponse executeRequest11(
            net.prilenor.SessionPayload param1) {
        // Follows the same steps as executeRequest1; fetchVipSubSkuList forwards here.
        BaseRequest<net.prilenor.DetailResponse> request = new net.prilenor.DetailResponseParser(param1);
        request.execute();
        
        net.prilenor.DetailResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new net.prilenor.DetailResponse();
        } else {
            // getResponse() is consulted only on this branch, so a body held by a failed request
            // never reaches the caller.
            response = request.getResponse();
            if (response == null) {
                response = new net.prilenor.DetailResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * Runs HistoryAddLoader with the HistoryAddParams and returns a HistoryAddResponse. The codes
     * copied at the end come from this single execution; there is no retry, so a failure comes
     * back to the caller as a blank response.
     */
    @NonNull
    public static app.history.HistoryAddResponse executeRequest12(
            @NonNull app.history.HistoryAddParams param1) {
        BaseRequest<app.history.HistoryAddResponse> request = new app.history.HistoryAddLoader(param1);
        request.execute();
        
        app.history.HistoryAddResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.history.HistoryAddResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.history.HistoryAddResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ProductConfigLoader runs the ProductConfigParams; getCurrencyConfigList forwards here. The
     * return type is a config object rather than a class named as a response, yet it offers the
     * same result and error code setters used at the end.
     */
    @NonNull
    public static app.product.ProductConfig executeRequest13(
            app.product.ProductConfigParams param1) {
        BaseRequest<app.product.ProductConfig> request = new app.product.ProductConfigLoader(param1);
        request.execute();
        
        app.product.ProductConfig response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.product.ProductConfig();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.product.ProductConfig();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * BindRequest carries the BindPayload, and the result is a BindResponse obtained by the same
     * rules as executeRequest1: a logged failure, a blank object on failure or a missing body, and
     * the codes copied last.
     */
    public static app.net.model.BindResponse executeRequest14(
            @NonNull app.net.model.BindPayload param1) {
        BaseRequest<app.net.model.BindResponse> request = new app.net.model.BindRequest(param1);
        request.execute();
        
        app.net.model.BindResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.net.model.BindResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.net.model.BindResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ProductListLoader with ProductListParams, returning a ProductListResponse. On the success
     * path with a body, the object returned is exactly what getResponse() gave; this method
     * changes nothing on it except the two codes.
     */
    @NonNull
    public static app.product.ProductListResponse executeRequest15(
            app.product.ProductListParams param1) {
        BaseRequest<app.product.ProductListResponse> request = new app.product.ProductListLoader(param1);
        request.execute();
        
        app.product.ProductListResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.product.ProductListResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.product.ProductListResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * TokenParser runs the CredentialsRequest and yields an app.api.TokenResponse;
     * visitorAccountMerge forwards here. Unlike executeWithRetry, this method hands no token to
     * AppInfo, so whatever token the response holds is left for the caller.
     */
    @NonNull
    public static app.api.TokenResponse executeRequest16(
            app.api.CredentialsRequest param1) {
        BaseRequest<app.api.TokenResponse> request = new app.api.TokenParser(param1);
        request.execute();
        
        app.api.TokenResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.TokenResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.TokenResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * LoginRequest sends the LoginPayload once and returns a LoginResponse. A failed attempt is
     * logged and answered with a blank LoginResponse that carries the request's codes.
     */
    @NonNull
    public static app.net.model.LoginResponse executeRequest17(
            @NonNull app.net.model.LoginPayload param1) {
        BaseRequest<app.net.model.LoginResponse> request = new app.net.model.LoginRequest(param1);
        request.execute();
        
        app.net.model.LoginResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.net.model.LoginResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.net.model.LoginResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * SignupRequest with a SignupPayload, returning a SignupResponse. This method raises no
     * exception of its own on failure; the log entry and the copied codes are how a failure shows.
     */
    @NonNull
    public static app.net.model.SignupResponse executeRequest18(
            @NonNull app.net.model.SignupPayload param1) {
        BaseRequest<app.net.model.SignupResponse> request = new app.net.model.SignupRequest(param1);
        request.execute();
        
        app.net.model.SignupResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.net.model.SignupResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.net.model.SignupResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ProductDetailLoader over ProductDetailParams, returning a ProductDetailResponse. The codes
     * are copied after the branches, so a freshly built blank object gets them just as a parsed
     * body does.
     */
    @NonNull
    public static app.product.ProductDetailResponse executeRequest19(
            app.product.ProductDetailParams param1) {
        BaseRequest<app.product.ProductDetailResponse> request = new app.product.ProductDetailLoader(param1);
        request.execute();
        
        app.product.ProductDetailResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.product.ProductDetailResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.product.ProductDetailResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * Runs InvitationBindLoader on the InvitationBindParams and returns an
     * app.api.SessionResponse; requestInviteCodeSubmit forwards here. The codes are written inside
     * both blank-object branches and once more after them, and that final pair covers every path,
     * including a parsed body.
     */
    @NonNull
    public static app.api.SessionResponse executeRequest20(
            app.invitation.InvitationBindParams param1) {
        BaseRequest<app.api.SessionResponse> request = new app.invitation.InvitationBindLoader(param1);
        request.execute();
        
        app.api.SessionResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.SessionResponse();
            response.setResultCode(request.getResultCode());
            response.setErrorCode(request.getErrorCode());
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.SessionResponse();
                response.setResultCode(request.getResultCode());
                response.setErrorCode(request.getErrorCode());
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * SettingsRequest2 sends the AppInfoPayload and answers with a SettingsResponse; quickLogin
     * forwards here. A failure and a missing body both yield a blank SettingsResponse; only the
     * failure also writes the log line.
     */
    @NonNull
    public static app.api.SettingsResponse executeRequest21(
            @NonNull app.api.AppInfoPayload param1) {
        BaseRequest<app.api.SettingsResponse> request = new app.api.SettingsRequest2(param1);
        request.execute();
        
        app.api.SettingsResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.SettingsResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.SettingsResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * Whether another attempt may follow a response with this HTTP status: every status but a
     * client error (4xx), which a repeat of the same request would meet again.
     */
    public static boolean isRetryable(int statusCode) {
        // Worked cases: 200 and 399 give true; 400, 404 and 499 give false; 500 and 503 give true.
        // A status of 0 or below is also true, because it lies under 400.
        return statusCode < 400 || statusCode >= 500;
    }

    /**
     * 支持多次尝试的请求
     */
    @NonNull
    public static app.api.ConfigResponse executeWithRetry(
            @NonNull app.api.ReportPayload param1,
            int maxRetries,
            long delayMillis) {
        // Clamp: a negative maxRetries counts as 0, so -3 becomes 0 and the request runs at most
        // once.
        maxRetries = Math.max(maxRetries, 0);
        // For example, 0 or -20 becomes 5 and 250 stays 250. The value matters only when
        // maxRetries is above 0, the only case that pauses.
        delayMillis = Math.max(delayMillis, 5);  // 最小间隔5毫秒
        
        // Failures that have already passed the count check. With maxRetries 2 the loop makes at
        // most three attempts, because the check lets the old values 0 and 1 through and ends the
        // loop on 2.
        int retryCount = 0;
        app.api.ConfigResponse response;
        // The loop ends only through one of the three breaks or the success return. On every exit,
        // response holds the outcome of the latest attempt.
        while (true) {
            // A fresh SubscriptionParser on each pass, built from the same param1, so each attempt
            // reads only its own outcome through the getters below. It answers with
            // app.api.ConfigResponse, the third ConfigResponse class used in this class.
            BaseRequest<app.api.ConfigResponse> request = 
                new app.api.SubscriptionParser(param1);
            request.execute();
            
            // Unlike the single-shot methods, the body is read before success is known, so a
            // failed request that still produced a body may be returned as it is, with its codes
            // set.
            response = request.getResponse();
            if (response == null) {
                // Log entry 111 is written for every missing body, whether or not the request
                // succeeded. A failed attempt with a retryable status is also logged with pattern
                // 110 further down.
                StringTable.getLogger().log(StringTable.getString(111));
                response = new app.api.ConfigResponse();
            }
            
            // Set before the status test, so every exit from the loop, including the breaks,
            // returns an object carrying this attempt's codes.
            response.setResultCode(request.getResultCode());
            response.setErrorCode(request.getErrorCode());
            
            // The status comes from response.getStatusCode(). A 4xx such as 404 ends the loop
            // here, before isSuccessful() is consulted and so before the token step; 200 or 503
            // move on to the success check.
            if (!isRetryable(response.getStatusCode())) {
                // 不需要重试，直接返回
                break;
            }
            
            // A success whose status isRetryable accepts ends the call at once: no further attempt
            // runs and the failure log below is skipped.
            if (request.isSuccessful()) {
                // 返回了非空Token时保存
                if ((response.getConfig() != null) && !TextUtils.isEmpty(response.getConfig().getToken())) {
                    // Reached only when getConfig() is non-null and its token is neither null nor
                    // empty (TextUtils.isEmpty covers both). Otherwise AppInfo.setToken is not
                    // called, and whatever AppInfo already holds stays as it was.
                    AppInfo.setToken(response.getConfig().getToken());
                }
                return response;
            }
            
            // 请求失败，记录日志
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            
            // 重试前等待
            if (maxRetries > 0) {
                // With maxRetries 0 no pause is taken, and the count check below ends the loop
                // after this first failure.
                try {
                    // delayMillis is at least 5 here because of the clamp above. An interruption
                    // ends the pause early, keeps the thread's interrupt flag and stops the retries.
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    // 保留中断状态并停止重试
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            
            // Post-increment: the old value is compared, then raised. Trace with maxRetries 1: the
            // first failure compares 0 >= 1, which is false, and the count becomes 1; the second
            // failure compares 1 >= 1, which is true, and the loop ends after two attempts.
            if (retryCount++ >= maxRetries) {
                break;
            }
        }
        
        // Reached after a status that is not retryable, an interrupted pause, or the last allowed failure. Either
        // way the response carries that attempt's codes, and no token is stored on this path.
        return response;
    }

    /**
     * PasswordRequest sends the PasswordPayload and returns a PasswordResponse. If the request
     * succeeds with a body, that body is returned with only its two codes written from the
     * request; no other field is touched here.
     */
    @NonNull
    public static app.net.model.PasswordResponse executeRequest22(
            @NonNull app.net.model.PasswordPayload param1) {
        BaseRequest<app.net.model.PasswordResponse> request = new app.net.model.PasswordRequest(param1);
        request.execute();
        
        app.net.model.PasswordResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.net.model.PasswordResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.net.model.PasswordResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ProfileParser's sibling ProfileRefreshParser runs the OrderRequest and answers with an
     * app.api.SessionResponse, one of five numbered methods that return that type;
     * requestUserInfoModify forwards here.
     */
    @NonNull
    public static app.api.SessionResponse executeRequest23(
            @NonNull app.api.OrderRequest param1) {
        BaseRequest<app.api.SessionResponse> request = new app.api.ProfileRefreshParser(param1);
        request.execute();
        
        app.api.SessionResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.SessionResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.SessionResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * CheckLoader with CheckParams, yielding a CheckResponse; getCurrencyDetail forwards here. The
     * blank CheckResponse built on failure is a new object on each call, so no two calls share it.
     */
    @NonNull
    public static app.product.CheckResponse executeRequest24(
            app.product.CheckParams param1) {
        BaseRequest<app.product.CheckResponse> request = new app.product.CheckLoader(param1);
        request.execute();
        
        app.product.CheckResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.product.CheckResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.product.CheckResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ProfileRequest sends the RegistrationPayload and returns an app.net.model.ProfileResponse;
     * receiveContinuousReward forwards here. executeRequest26 returns the same type from a
     * different request class, so the type alone does not show which call produced an object.
     */
    public static app.net.model.ProfileResponse executeRequest25(@NonNull app.net.model.RegistrationPayload param1) {
        BaseRequest<app.net.model.ProfileResponse> request = new app.net.model.ProfileRequest(param1);
        request.execute();
        
        app.net.model.ProfileResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.net.model.ProfileResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.net.model.ProfileResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * The app.net.model SettingsRequest, not app.api.SettingsRequest, runs the ContactPayload and
     * returns a ProfileResponse; receiveTaskReward forwards here.
     */
    @NonNull
    public static app.net.model.ProfileResponse executeRequest26(
            @NonNull app.net.model.ContactPayload param1) {
        BaseRequest<app.net.model.ProfileResponse> request = new app.net.model.SettingsRequest(param1);
        request.execute();
        
        app.net.model.ProfileResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.net.model.ProfileResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.net.model.ProfileResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * FeatureFlagLoader reads the FeatureFlagParams into an app.model.FlagSettings. The same type
     * is also returned by executeRequest54, executeRequest58 and, through run(), by
     * commitADRewardTask and reportGameOpen.
     */
    @NonNull
    public static app.model.FlagSettings executeRequest27(
            app.feature.FeatureFlagParams param1) {
        BaseRequest<app.model.FlagSettings> request = new app.feature.FeatureFlagLoader(param1);
        request.execute();
        
        app.model.FlagSettings response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.model.FlagSettings();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.model.FlagSettings();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * Runs MemberInfoLoader with the MemberInfoParams and returns a MemberInfoResponse. It carries
     * a descriptive name instead of a number but follows the same steps as executeRequest1.
     */
    @NonNull
    public static app.member.MemberInfoResponse requestMemberInfo(
            app.member.MemberInfoParams param1) {
        BaseRequest<app.member.MemberInfoResponse> request = new app.member.MemberInfoLoader(param1);
        request.execute();
        
        app.member.MemberInfoResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.member.MemberInfoResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.member.MemberInfoResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * MemberRightsLoader with MemberRightsParams, returning a MemberRightsResponse. The result and
     * error codes on the returned object always come from the request object, never from reading
     * the body.
     */
    @NonNull
    public static app.member.MemberRightsResponse executeRequest29(
            app.member.MemberRightsParams param1) {
        BaseRequest<app.member.MemberRightsResponse> request = new app.member.MemberRightsLoader(param1);
        request.execute();
        
        app.member.MemberRightsResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.member.MemberRightsResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.member.MemberRightsResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * BrowseHistoryLoader over the BrowseHistoryRequest, returning a BrowseHistoryResponse;
     * requestBrowseHistory forwards here. The BrowseHistoryRequest is only the payload; the
     * executed BaseRequest is the loader.
     */
    @NonNull
    public static app.history.BrowseHistoryResponse executeRequest30(
            @NonNull app.history.BrowseHistoryRequest param1) {
        BaseRequest<app.history.BrowseHistoryResponse> request = new app.history.BrowseHistoryLoader(param1);
        request.execute();
        
        app.history.BrowseHistoryResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.history.BrowseHistoryResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.history.BrowseHistoryResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ChapterRequest sends the ChapterPayload and yields a ChapterResponse. On failure the
     * request's error message is passed to the log as the third argument, but it is not copied
     * onto the returned object; only the two codes are.
     */
    @NonNull
    public static app.remote.ChapterResponse executeRequest31(
            app.remote.ChapterPayload param1) {
        BaseRequest<app.remote.ChapterResponse> request = new app.remote.ChapterRequest(param1);
        request.execute();
        
        app.remote.ChapterResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.remote.ChapterResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.remote.ChapterResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * BookDataRequest with a BookDataPayload, returning a BookResponseData;
     * requestComicEpisodeDetail forwards here. Example: a success whose body is null returns a new
     * BookResponseData carrying the request's codes and writes no log line.
     */
    @NonNull
    public static app.remote.BookResponseData executeRequest32(
            @NonNull app.remote.BookDataPayload param1) {
        BaseRequest<app.remote.BookResponseData> request = new app.remote.BookDataRequest(param1);
        request.execute();
        
        app.remote.BookResponseData response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.remote.BookResponseData();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.remote.BookResponseData();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * QueryLoader runs the app.remote.QueryRequest and returns a QueryResponse;
     * requestComicEpisodesList forwards here. The result is either the loader's own response or a
     * new QueryResponse; no other source is consulted.
     */
    @NonNull
    public static app.remote.QueryResponse executeRequest33(
            @NonNull app.remote.QueryRequest param1) {
        BaseRequest<app.remote.QueryResponse> request = new app.remote.QueryLoader(param1);
        request.execute();
        
        app.remote.QueryResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.remote.QueryResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.remote.QueryResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ShopParser turns the DevicePayload into an app.model2.Shop; backpackUnlockCouponsExecutor
     * forwards here. Shop is a model type rather than a response class, yet it offers the same
     * code setters used at the end.
     */
    @NonNull
    public static app.model2.Shop executeRequest34(
            app.model2.DevicePayload param1) {
        BaseRequest<app.model2.Shop> request = new app.model2.ShopParser(param1);
        request.execute();
        
        app.model2.Shop response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.model2.Shop();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.model2.Shop();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ShelfRequest on a ShelfPayload, returning a ShelfResponse. The class keeps no fields, so
     * each call builds and executes its own ShelfRequest and nothing from one call carries over to
     * the next.
     */
    @NonNull
    public static app.remote.ShelfResponse executeRequest35(
            app.remote.ShelfPayload param1) {
        BaseRequest<app.remote.ShelfResponse> request = new app.remote.ShelfRequest(param1);
        request.execute();
        
        app.remote.ShelfResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.remote.ShelfResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.remote.ShelfResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ReceiptParser runs the OrderDetailsRequest and returns a ReceiptResponse; one of the named
     * entries below forwards here with the payload unchanged.
     */
    @NonNull
    public static app.api.ReceiptResponse executeRequest36(
            @NonNull app.api.OrderDetailsRequest param1) {
        BaseRequest<app.api.ReceiptResponse> request = new app.api.ReceiptParser(param1);
        request.execute();
        
        app.api.ReceiptResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.ReceiptResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.ReceiptResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ProgressRequest sends the ProgressPayload and returns a ProgressResponse. A failure produces
     * one log entry per call, and unlike executeWithRetry there is no second attempt.
     */
    @NonNull
    public static app.remote.ProgressResponse executeRequest37(
            @NonNull app.remote.ProgressPayload param1) {
        BaseRequest<app.remote.ProgressResponse> request = new app.remote.ProgressRequest(param1);
        request.execute();
        
        app.remote.ProgressResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.remote.ProgressResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.remote.ProgressResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * BlockLoader with BlockParams returns a BlockResponse; blockContentCommit forwards here. Its
     * types sit in the same package as those of executeRequest9, but the two methods build
     * different request classes.
     */
    @NonNull
    public static app.blocklist.BlockResponse executeRequest38(
            app.blocklist.BlockParams param1) {
        BaseRequest<app.blocklist.BlockResponse> request = new app.blocklist.BlockLoader(param1);
        request.execute();
        
        app.blocklist.BlockResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.blocklist.BlockResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.blocklist.BlockResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * Runs CatalogRequest on the CatalogPayload and returns an app.remote.CatalogResponse. It
     * carries a descriptive name, but its steps match the numbered methods.
     */
    @NonNull
    public static app.remote.CatalogResponse requestComicDetails(
            @NonNull app.remote.CatalogPayload param1) {
        BaseRequest<app.remote.CatalogResponse> request = new app.remote.CatalogRequest(param1);
        request.execute();
        
        app.remote.CatalogResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.remote.CatalogResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.remote.CatalogResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * FlagParser runs an app.api.LoginRequest, which here is only a payload, and returns a
     * FlagResponse; requestCheckAccountBind forwards here. FlagResponse2, returned by
     * executeRequest67, is a separate type.
     */
    @NonNull
    public static app.api.FlagResponse executeRequest40(
            @NonNull app.api.LoginRequest param1) {
        BaseRequest<app.api.FlagResponse> request = new app.api.FlagParser(param1);
        request.execute();
        
        app.api.FlagResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.FlagResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.FlagResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * RankRequest sends the RankPayload and returns a RankResponse. The pattern at StringTable
     * index 110 is fetched anew on each failure; this class caches nothing.
     */
    @NonNull
    public static app.remote.RankResponse executeRequest41(
            @NonNull app.remote.RankPayload param1) {
        BaseRequest<app.remote.RankResponse> request = new app.remote.RankRequest(param1);
        request.execute();
        
        app.remote.RankResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.remote.RankResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.remote.RankResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ModifyRequest with a ModifyPayload returns a ModifyResponse. Success is decided solely by
     * request.isSuccessful(); the method never inspects what the body contains.
     */
    @NonNull
    public static app.net.model.ModifyResponse executeRequest42(
            @NonNull app.net.model.ModifyPayload param1) {
        BaseRequest<app.net.model.ModifyResponse> request = new app.net.model.ModifyRequest(param1);
        request.execute();
        
        app.net.model.ModifyResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.net.model.ModifyResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.net.model.ModifyResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * LaunchLoader runs the LaunchParams and returns a LaunchResponse. A blank LaunchResponse
     * returned after a failure carries the failing codes; all its other fields hold whatever the
     * no-argument constructor gives them.
     */
    @NonNull
    public static app.launch.LaunchResponse executeRequest43(
            @NonNull app.launch.LaunchParams param1) {
        BaseRequest<app.launch.LaunchResponse> request = new app.launch.LaunchLoader(param1);
        request.execute();
        
        app.launch.LaunchResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.launch.LaunchResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.launch.LaunchResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ContentLoader with ContentParams returns a ContentResponse. Every path ends with a non-null
     * object, either the body or a new ContentResponse, with the codes copied onto it.
     */
    public static app.content.ContentResponse executeRequest44(
            @NonNull app.content.ContentParams param1) {
        BaseRequest<app.content.ContentResponse> request = new app.content.ContentLoader(param1);
        request.execute();
        
        app.content.ContentResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.content.ContentResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.content.ContentResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * FeatureLoader turns FeatureParams into a FeatureResponse. executeRequest47 uses
     * FeatureStateLoader from the same package and returns a different response type.
     */
    @NonNull
    public static app.feature.FeatureResponse executeRequest45(
            app.feature.FeatureParams param1) {
        BaseRequest<app.feature.FeatureResponse> request = new app.feature.FeatureLoader(param1);
        request.execute();
        
        app.feature.FeatureResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.feature.FeatureResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.feature.FeatureResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * InvitationCodeLoader runs the InvitationCodeParams and returns an InvitationCodeBean;
     * checkInviteCodeValid forwards here. As in executeRequest20, the codes are set inside the
     * blank-object branches and again after them, and the later pair alone decides what every path
     * returns.
     */
    @NonNull
    public static app.invitation.InvitationCodeBean executeRequest46(
            app.invitation.InvitationCodeParams param1) {
        BaseRequest<app.invitation.InvitationCodeBean> request = new app.invitation.InvitationCodeLoader(param1);
        request.execute();
        
        app.invitation.InvitationCodeBean response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.invitation.InvitationCodeBean();
            response.setResultCode(request.getResultCode());
            response.setErrorCode(request.getErrorCode());
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.invitation.InvitationCodeBean();
                response.setResultCode(request.getResultCode());
                response.setErrorCode(request.getErrorCode());
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * FeatureStateLoader with FeatureStateParams returns a FeatureStateResponse. Nothing is stored
     * here; the result goes only to the caller.
     */
    @NonNull
    public static app.feature.FeatureStateResponse executeRequest47(
            app.feature.FeatureStateParams param1) {
        BaseRequest<app.feature.FeatureStateResponse> request = new app.feature.FeatureStateLoader(param1);
        request.execute();
        
        app.feature.FeatureStateResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.feature.FeatureStateResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.feature.FeatureStateResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * TransactionRequest sends the TransactionPayload and returns a TransactionResponse. A failure
     * is logged and reported only through the codes on a blank object; this method's own code
     * throws nothing.
     */
    public static app.net.model.TransactionResponse executeRequest48(
            @NonNull app.net.model.TransactionPayload param1) {
        BaseRequest<app.net.model.TransactionResponse> request = new app.net.model.TransactionRequest(param1);
        request.execute();
        
        app.net.model.TransactionResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.net.model.TransactionResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.net.model.TransactionResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * NoticeLoader over NoticeParams, returning a NoticeResponse; requestNoticeList forwards here.
     * A null body on success gives an empty NoticeResponse rather than null.
     */
    @NonNull
    public static app.notice.NoticeResponse executeRequest49(
            @NonNull app.notice.NoticeParams param1) {
        BaseRequest<app.notice.NoticeResponse> request = new app.notice.NoticeLoader(param1);
        request.execute();
        
        app.notice.NoticeResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.notice.NoticeResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.notice.NoticeResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * SessionCheckRequest with a SessionCheckPayload returns a SessionCheckResponse. Even on
     * success the result code comes from the request, so a caller sees the same source for the
     * code in every outcome.
     */
    @NonNull
    public static app.net.model.SessionCheckResponse executeRequest50(
            app.net.model.SessionCheckPayload param1) {
        BaseRequest<app.net.model.SessionCheckResponse> request = new app.net.model.SessionCheckRequest(param1);
        request.execute();
        
        app.net.model.SessionCheckResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.net.model.SessionCheckResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.net.model.SessionCheckResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * MessageLoader runs the MessageParams and returns a MessageResponse. Message lists go through
     * executeRequest65 and its own loader instead.
     */
    @NonNull
    public static app.message.MessageResponse executeRequest51(
            @NonNull app.message.MessageParams param1) {
        BaseRequest<app.message.MessageResponse> request = new app.message.MessageLoader(param1);
        request.execute();
        
        app.message.MessageResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.message.MessageResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.message.MessageResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * EnabledParser handles the EmailRequest payload and returns an EnabledResponse;
     * requestCheckUserInfoAlreadySet forwards here.
     */
    @NonNull
    public static app.api.EnabledResponse executeRequest52(
            @NonNull app.api.EmailRequest param1) {
        BaseRequest<app.api.EnabledResponse> request = new app.api.EnabledParser(param1);
        request.execute();
        
        app.api.EnabledResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.EnabledResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.EnabledResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * PageRequest sends the SizedPayload and returns an app.net.model.PageResponse;
     * requestPointExchangeRecordList forwards here. The app.remote.PageResponse returned by
     * requestComicsRecommendList is a different class.
     */
    @NonNull
    public static app.net.model.PageResponse executeRequest53(
            @NonNull app.net.model.SizedPayload param1) {
        BaseRequest<app.net.model.PageResponse> request = new app.net.model.PageRequest(param1);
        request.execute();
        
        app.net.model.PageResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.net.model.PageResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.net.model.PageResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * The app.net.model FlagRequest sends the FlagPayload and returns an app.model.FlagSettings.
     * app.api.FlagRequest, used by executeRequest67, is another class.
     */
    @NonNull
    public static app.model.FlagSettings executeRequest54(
            @NonNull app.net.model.FlagPayload param1) {
        BaseRequest<app.model.FlagSettings> request = new app.net.model.FlagRequest(param1);
        request.execute();
        
        app.model.FlagSettings response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.model.FlagSettings();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.model.FlagSettings();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * SessionRequest sends the app.net.model.SessionPayload and returns an
     * app.api.SessionResponse, so the payload and the response come from different packages.
     */
    @NonNull
    public static app.api.SessionResponse executeRequest55(
            @NonNull app.net.model.SessionPayload param1) {
        BaseRequest<app.api.SessionResponse> request = new app.net.model.SessionRequest(param1);
        request.execute();
        
        app.api.SessionResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.SessionResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.SessionResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * AuthSessionParser runs the ContactRequest and returns an app.api.SessionResponse. Three
     * named entries below forward here, so a change to this method alters all three.
     */
    @NonNull
    public static app.api.SessionResponse executeRequest56(
            @NonNull app.api.ContactRequest param1) {
        BaseRequest<app.api.SessionResponse> request = new app.api.AuthSessionParser(param1);
        request.execute();
        
        app.api.SessionResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.SessionResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.SessionResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * HistorySyncLoader with HistorySyncParams returns a HistorySyncResponse. The result is only
     * returned; this method writes nothing from it anywhere else.
     */
    @NonNull
    public static app.history.HistorySyncResponse executeRequest57(
            @NonNull app.history.HistorySyncParams param1) {
        BaseRequest<app.history.HistorySyncResponse> request = new app.history.HistorySyncLoader(param1);
        request.execute();
        
        app.history.HistorySyncResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.history.HistorySyncResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.history.HistorySyncResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * OrderRequest sends the OrderPayload and returns a FlagSettings; commitBrowseDuration
     * forwards here. Five methods in this class return FlagSettings, so the type alone does not
     * show which request produced an object.
     */
    @NonNull
    public static app.model.FlagSettings executeRequest58(
            @NonNull app.net.model.OrderPayload param1) {
        BaseRequest<app.model.FlagSettings> request = new app.net.model.OrderRequest(param1);
        request.execute();
        
        app.model.FlagSettings response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.model.FlagSettings();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.model.FlagSettings();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * MemberLevelLoader with MemberLevelParams returns a MemberLevelResponse. Example: a
     * successful request with a body gives that body back with the request's result and error
     * codes set on it.
     */
    @NonNull
    public static app.member.MemberLevelResponse executeRequest59(
            app.member.MemberLevelParams param1) {
        BaseRequest<app.member.MemberLevelResponse> request = new app.member.MemberLevelLoader(param1);
        request.execute();
        
        app.member.MemberLevelResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.member.MemberLevelResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.member.MemberLevelResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ShareLoader runs the ShareParams and returns a ShareResponse. A failure is logged with the
     * pattern at index 110, the same one every single-shot method uses.
     */
    @NonNull
    public static app.share.ShareResponse executeRequest60(
            @NonNull app.share.ShareParams param1) {
        BaseRequest<app.share.ShareResponse> request = new app.share.ShareLoader(param1);
        request.execute();
        
        app.share.ShareResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.share.ShareResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.share.ShareResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * MemberOrderLoader with MemberOrderParams returns a MemberOrderResponse. The codes are copied
     * after the branches so that blank and parsed objects are treated alike.
     */
    @NonNull
    public static app.member.MemberOrderResponse executeRequest61(
            app.member.MemberOrderParams param1) {
        BaseRequest<app.member.MemberOrderResponse> request = new app.member.MemberOrderLoader(param1);
        request.execute();
        
        app.member.MemberOrderResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.member.MemberOrderResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.member.MemberOrderResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * FeedbackLoader sends the FeedbackRequest, which here is a payload, and returns a
     * FeedbackResponse. It carries a descriptive name, follows the same steps as the numbered
     * methods and does not retry on failure.
     */
    @NonNull
    public static app.feedback.FeedbackResponse submitFeedback(
            @NonNull app.feedback.FeedbackRequest param1) {
        BaseRequest<app.feedback.FeedbackResponse> request = new app.feedback.FeedbackLoader(param1);
        request.execute();
        
        app.feedback.FeedbackResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.feedback.FeedbackResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.feedback.FeedbackResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ContentFeedLoader with ContentFeedParams returns a ContentItemsResponse, the same type
     * executeRequest80 gets from ContentSearchLoader.
     */
    public static app.content.ContentItemsResponse executeRequest63(
            @NonNull app.content.ContentFeedParams param1) {
        BaseRequest<app.content.ContentItemsResponse> request = new app.content.ContentFeedLoader(param1);
        request.execute();
        
        app.content.ContentItemsResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.content.ContentItemsResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.content.ContentItemsResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * FeedbackListLoader with FeedbackListParams returns a FeedbackListResponse. A failure and a
     * success without a body both come back as a blank object; only the failure writes a log line.
     */
    @NonNull
    public static app.feedback.FeedbackListResponse executeRequest64(
            @NonNull app.feedback.FeedbackListParams param1) {
        BaseRequest<app.feedback.FeedbackListResponse> request = new app.feedback.FeedbackListLoader(param1);
        request.execute();
        
        app.feedback.FeedbackListResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.feedback.FeedbackListResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.feedback.FeedbackListResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * MessageListLoader runs the MessageListParams and returns a MessageListResponse. The list, if
     * any, is whatever the loader parsed; nothing here pages through or merges results.
     */
    @NonNull
    public static app.message.MessageListResponse executeRequest65(
            @NonNull app.message.MessageListParams param1) {
        BaseRequest<app.message.MessageListResponse> request = new app.message.MessageListLoader(param1);
        request.execute();
        
        app.message.MessageListResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.message.MessageListResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.message.MessageListResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ReportLoader sends the ReportParams and returns a ReportResponse; reportContent forwards
     * here.
     */
    @NonNull
    public static app.report.ReportResponse executeRequest66(
            app.report.ReportParams param1) {
        BaseRequest<app.report.ReportResponse> request = new app.report.ReportLoader(param1);
        request.execute();
        
        app.report.ReportResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.report.ReportResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.report.ReportResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * app.api.FlagRequest sends the UserPayload and returns a FlagResponse2;
     * requestUserAccountDelete forwards here. Like executeRequest20, it sets the codes inside the
     * blank branches and then again afterwards, and the last pair covers every path.
     */
    @NonNull
    public static app.api.FlagResponse2 executeRequest67(app.api.UserPayload param1) {
        BaseRequest<app.api.FlagResponse2> request = new app.api.FlagRequest(param1);
        request.execute();
        
        app.api.FlagResponse2 response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.FlagResponse2();
            response.setResultCode(request.getResultCode());
            response.setErrorCode(request.getErrorCode());
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.FlagResponse2();
                response.setResultCode(request.getResultCode());
                response.setErrorCode(request.getErrorCode());
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * HistoryDeleteLoader with HistoryDeleteParams returns a HistoryDeleteResponse.
     * executeRequest70 uses HistoryClearLoader with separate types.
     */
    @NonNull
    public static app.history.HistoryDeleteResponse executeRequest68(
            @NonNull app.history.HistoryDeleteParams param1) {
        BaseRequest<app.history.HistoryDeleteResponse> request = new app.history.HistoryDeleteLoader(param1);
        request.execute();
        
        app.history.HistoryDeleteResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.history.HistoryDeleteResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.history.HistoryDeleteResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * TimeRequest sends the ValuePayload and returns a TimeResponse. The requestAppConfig overload
     * that takes a ValuePayload forwards here, while the overload that takes an AppConfigRequest
     * goes through run().
     */
    @NonNull
    public static app.api.TimeResponse executeRequest69(
            @NonNull app.api.ValuePayload param1) {
        BaseRequest<app.api.TimeResponse> request = new app.api.TimeRequest(param1);
        request.execute();
        
        app.api.TimeResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.TimeResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.TimeResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * HistoryClearLoader with HistoryClearParams returns a HistoryClearResponse, blank and
     * carrying the codes when the request fails.
     */
    @NonNull
    public static app.history.HistoryClearResponse executeRequest70(
            @NonNull app.history.HistoryClearParams param1) {
        BaseRequest<app.history.HistoryClearResponse> request = new app.history.HistoryClearLoader(param1);
        request.execute();
        
        app.history.HistoryClearResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.history.HistoryClearResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.history.HistoryClearResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * CatalogParser turns the TokenPayload into an app.model2.Catalog. It is a separate type from
     * the app.remote.CatalogResponse returned by requestComicDetails.
     */
    @NonNull
    public static app.model2.Catalog executeRequest71(
            @NonNull app.model2.TokenPayload param1) {
        BaseRequest<app.model2.Catalog> request = new app.model2.CatalogParser(param1);
        request.execute();
        
        app.model2.Catalog response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.model2.Catalog();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.model2.Catalog();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ProfileParser runs the app.api.SettingsRequest payload and returns a SubscriptionResponse.
     * It carries a descriptive name, but its steps match the numbered methods.
     */
    @NonNull
    public static app.api.SubscriptionResponse saveContentPreferences(
            @NonNull app.api.SettingsRequest param1) {
        BaseRequest<app.api.SubscriptionResponse> request = new app.api.ProfileParser(param1);
        request.execute();
        
        app.api.SubscriptionResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.SubscriptionResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.SubscriptionResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * SessionParser with the OptionalValuePayload returns an app.api.SessionResponse;
     * requestUserInfo forwards here.
     */
    @NonNull
    public static app.api.SessionResponse executeRequest73(
            @NonNull app.api.OptionalValuePayload param1) {
        BaseRequest<app.api.SessionResponse> request = new app.api.SessionParser(param1);
        request.execute();
        
        app.api.SessionResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.SessionResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.SessionResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * CartParser runs the PaymentRequest payload and returns a CartResponse; requestUserInfoCommit
     * forwards here. A failure is not repeated here; the caller gets a blank CartResponse with the
     * codes.
     */
    @NonNull
    public static app.api.CartResponse executeRequest74(
            @NonNull app.api.PaymentRequest param1) {
        BaseRequest<app.api.CartResponse> request = new app.api.CartParser(param1);
        request.execute();
        
        app.api.CartResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.api.CartResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.api.CartResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * HistoryCountLoader with HistoryCountParams returns a HistoryCountResponse. On failure the
     * fields of the blank object other than the codes come only from its constructor.
     */
    @NonNull
    public static app.history.HistoryCountResponse executeRequest75(
            @NonNull app.history.HistoryCountParams param1) {
        BaseRequest<app.history.HistoryCountResponse> request = new app.history.HistoryCountLoader(param1);
        request.execute();
        
        app.history.HistoryCountResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.history.HistoryCountResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.history.HistoryCountResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ConfigParser turns the CredentialsPayload into an app.model2.Config; consumeBackpackItem
     * forwards here. The codes are written in the blank branches and again afterwards, as in
     * executeRequest20.
     */
    @NonNull
    public static app.model2.Config executeRequest76(
            @NonNull app.model2.CredentialsPayload param1) {
        BaseRequest<app.model2.Config> request = new app.model2.ConfigParser(param1);
        request.execute();
        
        app.model2.Config response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.model2.Config();
            response.setResultCode(request.getResultCode());
            response.setErrorCode(request.getErrorCode());
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.model2.Config();
                response.setResultCode(request.getResultCode());
                response.setErrorCode(request.getErrorCode());
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * UserFeedbackLoader with a UserFeedbackRequest payload returns a UserFeedbackResponse;
     * requestUserFeedbackList forwards here.
     */
    @NonNull
    public static app.feedback.UserFeedbackResponse executeRequest77(
            @NonNull app.feedback.UserFeedbackRequest param1) {
        BaseRequest<app.feedback.UserFeedbackResponse> request = new app.feedback.UserFeedbackLoader(param1);
        request.execute();
        
        app.feedback.UserFeedbackResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.feedback.UserFeedbackResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.feedback.UserFeedbackResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ProductStateLoader with ProductStateParams returns a ProductStateResponse, non-null on every
     * path.
     */
    @NonNull
    public static app.product.ProductStateResponse executeRequest78(
            app.product.ProductStateParams param1) {
        BaseRequest<app.product.ProductStateResponse> request = new app.product.ProductStateLoader(param1);
        request.execute();
        
        app.product.ProductStateResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.product.ProductStateResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.product.ProductStateResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * HelpLoader runs the HelpParams and returns a HelpResponse; a failure is logged once and
     * answered with a blank HelpResponse.
     */
    @NonNull
    public static app.help.HelpResponse executeRequest79(
            app.help.HelpParams param1) {
        BaseRequest<app.help.HelpResponse> request = new app.help.HelpLoader(param1);
        request.execute();
        
        app.help.HelpResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.help.HelpResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.help.HelpResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ContentSearchLoader with ContentSearchParams returns a ContentItemsResponse. An object of
     * that type does not show whether a feed request or a search request produced it.
     */
    @NonNull
    public static app.content.ContentItemsResponse executeRequest80(
            @NonNull app.content.ContentSearchParams param1) {
        BaseRequest<app.content.ContentItemsResponse> request = new app.content.ContentSearchLoader(param1);
        request.execute();
        
        app.content.ContentItemsResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.content.ContentItemsResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.content.ContentItemsResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * DeviceLoader sends the DeviceParams and returns a DeviceResponse carrying the request's
     * codes.
     */
    @NonNull
    public static app.device.DeviceResponse executeRequest81(
            @NonNull app.device.DeviceParams param1) {
        BaseRequest<app.device.DeviceResponse> request = new app.device.DeviceLoader(param1);
        request.execute();
        
        app.device.DeviceResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.device.DeviceResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.device.DeviceResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * CounterRequest sends the AccountPayload and returns a CounterResponse; exchangePointGood
     * forwards here.
     */
    @NonNull
    public static app.net.model.CounterResponse executeRequest82(
            @NonNull app.net.model.AccountPayload param1) {
        BaseRequest<app.net.model.CounterResponse> request = new app.net.model.CounterRequest(param1);
        request.execute();
        
        app.net.model.CounterResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.net.model.CounterResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.net.model.CounterResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * ItemLoader with ItemParams returns an ItemResponse; requestItem forwards here.
     */
    @NonNull
    public static app.model3.ItemResponse executeRequest83(
            app.model3.ItemParams param1) {
        BaseRequest<app.model3.ItemResponse> request = new app.model3.ItemLoader(param1);
        request.execute();
        
        app.model3.ItemResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.model3.ItemResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.model3.ItemResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * StatusResponseParser runs the StatusPayload and returns a StatusResponse, from the same
     * package as the types used by executeRequest11.
     */
    @NonNull
    public static net.prilenor.StatusResponse executeRequest84(
            net.prilenor.StatusPayload param1) {
        BaseRequest<net.prilenor.StatusResponse> request = new net.prilenor.StatusResponseParser(param1);
        request.execute();
        
        net.prilenor.StatusResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new net.prilenor.StatusResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new net.prilenor.StatusResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    /**
     * OptionLoader with OptionParams returns an OptionResponse. It is the last of the numbered
     * methods and follows the same steps as executeRequest1.
     */
    @NonNull
    public static app.model3.OptionResponse executeRequest85(
            @NonNull app.model3.OptionParams param1) {
        BaseRequest<app.model3.OptionResponse> request = new app.model3.OptionLoader(param1);
        request.execute();
        
        app.model3.OptionResponse response;
        if (!request.isSuccessful()) {
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
            response = new app.model3.OptionResponse();
        } else {
            response = request.getResponse();
            if (response == null) {
                response = new app.model3.OptionResponse();
            }
        }
        
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }

    // Names the network layer calls, each joined to the executeRequest method of its request and
    // response types.

    @NonNull
    public static app.model2.Shop backpackUnlockCouponsExecutor(app.model2.DevicePayload payload) {
        // Forwards unchanged to executeRequest34, so it returns a non-null Shop carrying the
        // request's codes.
        return executeRequest34(payload);
    }

    @NonNull
    public static app.blocklist.BlockResponse blockContentCommit(app.blocklist.BlockParams payload) {
        // Only delegates, so its result is exactly that of executeRequest38.
        return executeRequest38(payload);
    }

    @NonNull
    public static app.invitation.InvitationCodeBean checkInviteCodeValid(app.invitation.InvitationCodeParams payload) {
        // Delegates to executeRequest46; the answer is an InvitationCodeBean, never null.
        return executeRequest46(payload);
    }

    @NonNull
    public static app.api.SessionResponse commitAFInfoAndGoogleOrder(app.api.ContactRequest payload) {
        // One of three names that reach executeRequest56 with the same ContactRequest; all three
        // behave identically.
        return executeRequest56(payload);
    }

    @NonNull
    public static app.api.SessionResponse commitAfInfoOrders(app.api.ContactRequest payload) {
        // Same target as the method above; only the name differs.
        return executeRequest56(payload);
    }

    @NonNull
    public static app.model.FlagSettings commitBrowseDuration(app.net.model.OrderPayload payload) {
        // Delegates to executeRequest58, which sends an OrderRequest and answers with
        // FlagSettings.
        return executeRequest58(payload);
    }

    @NonNull
    public static app.net.model.CounterResponse exchangePointGood(app.net.model.AccountPayload payload) {
        // Delegates to executeRequest82; a failure comes back as a blank CounterResponse.
        return executeRequest82(payload);
    }

    @NonNull
    public static api.sync.ConfigResponse fetchDiscoverMoreData(api.sync.SessionStats payload) {
        // Delegates to executeRequest1, the api.sync ConfigRequest call.
        return executeRequest1(payload);
    }

    @NonNull
    public static api.sync.ListResponse fetchDiscoverPageData(api.sync.NoOpPayload payload) {
        // Delegates to executeRequest3 and returns its api.sync.ListResponse.
        return executeRequest3(payload);
    }

    @NonNull
    public static api.sync.DetailResponse fetchGenresConfigData(api.sync.NoOpBody payload) {
        // Delegates to executeRequest5, which runs DetailRequest on the NoOpBody.
        return executeRequest5(payload);
    }

    @NonNull
    public static api.sync.UpdateResponse fetchGenresContentData(api.sync.UploadPayload payload) {
        // Delegates to executeRequest7, which sends the UploadPayload through UpdateRequest.
        return executeRequest7(payload);
    }

    @NonNull
    public static app.blocklist.BlockListResponse fetchListOfBlockContent(app.blocklist.BlockListParams payload) {
        // Delegates to executeRequest9 and its BlockListLoader.
        return executeRequest9(payload);
    }

    @NonNull
    public static net.prilenor.DetailResponse fetchVipSubSkuList(net.prilenor.SessionPayload payload) {
        // Delegates to executeRequest11, which runs DetailResponseParser.
        return executeRequest11(payload);
    }

    @NonNull
    public static app.product.ProductConfig getCurrencyConfigList(app.product.ProductConfigParams payload) {
        // Delegates to executeRequest13 and returns its ProductConfig.
        return executeRequest13(payload);
    }

    @NonNull
    public static app.product.CheckResponse getCurrencyDetail(app.product.CheckParams payload) {
        // Delegates to executeRequest24, the CheckLoader call.
        return executeRequest24(payload);
    }

    @NonNull
    public static app.api.SettingsResponse quickLogin(app.api.AppInfoPayload payload) {
        // Delegates to executeRequest21; nothing it returns is stored by this class.
        return executeRequest21(payload);
    }

    @NonNull
    public static app.net.model.ProfileResponse receiveContinuousReward(app.net.model.RegistrationPayload payload) {
        // Delegates to executeRequest25; receiveTaskReward returns the same type through a
        // different request.
        return executeRequest25(payload);
    }

    @NonNull
    public static app.net.model.ProfileResponse receiveTaskReward(app.net.model.ContactPayload payload) {
        // Delegates to executeRequest26, the app.net.model SettingsRequest call.
        return executeRequest26(payload);
    }

    @NonNull
    public static app.report.ReportResponse reportContent(app.report.ReportParams payload) {
        // Delegates to executeRequest66 and its ReportLoader.
        return executeRequest66(payload);
    }

    @NonNull
    public static app.api.TimeResponse requestAppConfig(app.api.ValuePayload payload) {
        // Chosen by overload resolution when the argument is an app.api.ValuePayload; the other
        // requestAppConfig takes an AppConfigRequest and returns a different type.
        return executeRequest69(payload);
    }

    @NonNull
    public static app.history.BrowseHistoryResponse requestBrowseHistory(app.history.BrowseHistoryRequest payload) {
        // Delegates to executeRequest30, the BrowseHistoryLoader call.
        return executeRequest30(payload);
    }

    @NonNull
    public static app.api.FlagResponse requestCheckAccountBind(app.api.LoginRequest payload) {
        // Delegates to executeRequest40, which returns FlagResponse rather than FlagResponse2.
        return executeRequest40(payload);
    }

    @NonNull
    public static app.api.EnabledResponse requestCheckUserInfoAlreadySet(app.api.EmailRequest payload) {
        // Delegates to executeRequest52 and its EnabledParser.
        return executeRequest52(payload);
    }

    @NonNull
    public static app.remote.BookResponseData requestComicEpisodeDetail(app.remote.BookDataPayload payload) {
        // Delegates to executeRequest32 and returns a BookResponseData.
        return executeRequest32(payload);
    }

    @NonNull
    public static app.remote.QueryResponse requestComicEpisodesList(app.remote.QueryRequest payload) {
        // Delegates to executeRequest33, the QueryLoader call.
        return executeRequest33(payload);
    }

    @NonNull
    public static app.api.ReceiptResponse requestGoogleFbInfo(app.api.OrderDetailsRequest payload) {
        // Delegates to executeRequest36 and its ReceiptParser.
        return executeRequest36(payload);
    }

    @NonNull
    public static app.api.SessionResponse requestInviteCodeSubmit(app.invitation.InvitationBindParams payload) {
        // Delegates to executeRequest20, the InvitationBindLoader call.
        return executeRequest20(payload);
    }

    @NonNull
    public static app.model3.ItemResponse requestItem(app.model3.ItemParams payload) {
        // Delegates to executeRequest83 and returns an ItemResponse.
        return executeRequest83(payload);
    }

    @NonNull
    public static app.notice.NoticeResponse requestNoticeList(app.notice.NoticeParams payload) {
        // Delegates to executeRequest49, the NoticeLoader call.
        return executeRequest49(payload);
    }

    @NonNull
    public static app.net.model.PageResponse requestPointExchangeRecordList(app.net.model.SizedPayload payload) {
        // Delegates to executeRequest53, which returns the app.net.model PageResponse.
        return executeRequest53(payload);
    }

    @NonNull
    public static app.api.SessionResponse requestSession(app.api.ContactRequest payload) {
        // The third name that reaches executeRequest56.
        return executeRequest56(payload);
    }

    @NonNull
    public static app.api.FlagResponse2 requestUserAccountDelete(app.api.UserPayload payload) {
        // Delegates to executeRequest67, the app.api FlagRequest call.
        return executeRequest67(payload);
    }

    @NonNull
    public static app.feedback.UserFeedbackResponse requestUserFeedbackList(app.feedback.UserFeedbackRequest payload) {
        // Delegates to executeRequest77 and its UserFeedbackLoader.
        return executeRequest77(payload);
    }

    @NonNull
    public static app.api.SessionResponse requestUserInfo(app.api.OptionalValuePayload payload) {
        // Delegates to executeRequest73, the SessionParser call.
        return executeRequest73(payload);
    }

    @NonNull
    public static app.api.CartResponse requestUserInfoCommit(app.api.PaymentRequest payload) {
        // Delegates to executeRequest74 and returns a CartResponse.
        return executeRequest74(payload);
    }

    @NonNull
    public static app.api.SessionResponse requestUserInfoModify(app.api.OrderRequest payload) {
        // Delegates to executeRequest23, which runs ProfileRefreshParser.
        return executeRequest23(payload);
    }

    @NonNull
    public static app.model3.DetailResponse requestVideoDetailInfo(app.model3.SimpleRequest payload) {
        // Delegates to executeRequest2, the DetailLoader call.
        return executeRequest2(payload);
    }

    @NonNull
    public static app.model3.ListResponse requestVideoList(app.model3.ListRequest payload) {
        // Delegates to executeRequest4, which wraps the ListRequest in a ListLoader.
        return executeRequest4(payload);
    }

    @NonNull
    public static app.model3.PageResult requestVideoPurchasedList(app.model3.QueryParams payload) {
        // Delegates to executeRequest6 and its PageResultParser.
        return executeRequest6(payload);
    }

    @NonNull
    public static app.model3.ListResult requestVideoVIP(app.model3.SearchParams payload) {
        // Delegates to executeRequest8 and returns a ListResult.
        return executeRequest8(payload);
    }

    @NonNull
    public static app.config2.ConfigResponse searchContentByTag(app.config2.ReportPayload payload) {
        // Delegates to executeRequest10, the app.config2 ConfigRequest call.
        return executeRequest10(payload);
    }

    @NonNull
    public static app.api.TokenResponse visitorAccountMerge(app.api.CredentialsRequest payload) {
        // Delegates to executeRequest16; no token is stored along this path.
        return executeRequest16(payload);
    }

    @NonNull
    public static app.model2.Config consumeBackpackItem(app.model2.CredentialsPayload payload) {
        // Delegates to executeRequest76, which returns an app.model2.Config.
        return executeRequest76(payload);
    }

    // Calls with no executeRequest method of their own: same contract, through run().

    @NonNull
    public static app.net.model.ItemListResponse checkReceivableRewards(app.net.model.CredentialPayload payload) {
        // FeatureListRequest runs the CredentialPayload. The ItemListResponse passed alongside is
        // returned only when the request fails or brings no body.
        return run(new app.net.model.FeatureListRequest(payload), new app.net.model.ItemListResponse());
    }

    @NonNull
    public static app.net.model.TimestampFlagResponse checkShowRatingBox(app.net.model.EmptyPayload payload) {
        // FlagsRequest with an EmptyPayload. A new TimestampFlagResponse is built on every call
        // and dropped whenever a body arrives.
        return run(new app.net.model.FlagsRequest(payload), new app.net.model.TimestampFlagResponse());
    }

    @NonNull
    public static net.prilenor.ListResponse fetchDiamondInappSkuList(net.prilenor.AuthPayload payload) {
        // ListResponseParser on the AuthPayload; the blank ListResponse is the fallback for a
        // failure or a null body.
        return run(new net.prilenor.ListResponseParser(payload), new net.prilenor.ListResponse());
    }

    @NonNull
    public static app.net.model.ArticleListResponse requestPointGoodsList(app.net.model.SessionPayload payload) {
        // ArticleListRequest for the app.net.model.SessionPayload, falling back to a blank
        // ArticleListResponse.
        return run(new app.net.model.ArticleListRequest(payload), new app.net.model.ArticleListResponse());
    }

    @NonNull
    public static app.model3.UserInfoResponse requestVideoBuy(app.model3.UserInfoPayload payload) {
        // UserInfoLoader handles the UserInfoPayload and yields a UserInfoResponse, which is blank
        // when the request fails.
        return run(new app.model3.UserInfoLoader(payload), new app.model3.UserInfoResponse());
    }

    @NonNull
    public static app.model3.PagedResponse requestVideoColumnDetailsInfo(app.model3.PagedRequest payload) {
        // PagedLoader with a PagedRequest payload; the codes land on the returned PagedResponse
        // whichever object it turns out to be.
        return run(new app.model3.PagedLoader(payload), new app.model3.PagedResponse());
    }

    @NonNull
    public static app.net.model.ToggleConfig checkDailySign(model.DailySignRequest payload) {
        // CheckDailySignLoader on the DailySignRequest; ToggleConfig is the response type and is
        // blank on failure.
        return run(new app.net.model.CheckDailySignLoader(payload), new app.net.model.ToggleConfig());
    }

    @NonNull
    public static app.model.FlagSettings commitADRewardTask(app.net.model.AdRewardTaskRequest payload) {
        // CommitADRewardTaskLoader with the AdRewardTaskRequest answers with FlagSettings, like
        // executeRequest27, executeRequest54 and executeRequest58.
        return run(new app.model.CommitADRewardTaskLoader(payload), new app.model.FlagSettings());
    }

    @NonNull
    public static app.net.model.BrowseRecordResponse commitBrowseRecord(app.browse.BrowseRecordRequest payload) {
        // CommitBrowseRecordLoader sends the BrowseRecordRequest; a blank BrowseRecordResponse
        // covers a failure.
        return run(new app.net.model.CommitBrowseRecordLoader(payload), new app.net.model.BrowseRecordResponse());
    }

    @NonNull
    public static app.user.FavorRecordResult commitFavorRecord(app.user.FavorRecordRequest payload) {
        // CommitFavorRecordLoader with the FavorRecordRequest, returning a FavorRecordResult.
        return run(new app.user.CommitFavorRecordLoader(payload), new app.user.FavorRecordResult());
    }

    @NonNull
    public static feedback.FeedbackReplyResponse commitFeedbackReplyBrowsed(feedback.FeedbackReplyRequest payload) {
        // CommitFeedbackReplyBrowsedLoader on the FeedbackReplyRequest, returning a
        // FeedbackReplyResponse.
        return run(new feedback.CommitFeedbackReplyBrowsedLoader(payload), new feedback.FeedbackReplyResponse());
    }

    @NonNull
    public static app.like.LikeResult commitLikeOrCancel(app.like.LikeRequest payload) {
        // CommitLikeOrCancelLoader with the LikeRequest; the caller gets a LikeResult whether or
        // not the request succeeded.
        return run(new app.like.CommitLikeOrCancelLoader(payload), new app.like.LikeResult());
    }

    @NonNull
    public static currency.CurrencyRecordList getCurrencyRecordList(currency.CurrencyRecordRequest payload) {
        // GetCurrencyRecordListLoader with the CurrencyRecordRequest, falling back to an empty
        // CurrencyRecordList.
        return run(new currency.GetCurrencyRecordListLoader(payload), new currency.CurrencyRecordList());
    }

    @NonNull
    public static app.net.model.SignMonthlyResponse getSignMonthlyList(app.net.model.SignMonthlyRequest payload) {
        // GetSignMonthlyListLoader with the SignMonthlyRequest returns a SignMonthlyResponse.
        return run(new app.net.model.GetSignMonthlyListLoader(payload), new app.net.model.SignMonthlyResponse());
    }

    @NonNull
    public static task.ModelResult getUserTaskList(task.UserTaskListRequest payload) {
        // GetUserTaskListLoader with the UserTaskListRequest, returning a ModelResult.
        return run(new task.GetUserTaskListLoader(payload), new task.ModelResult());
    }

    @NonNull
    public static app.net.model.UserSignResponse makeUserSign(app.net.model.UserSignRequest payload) {
        // MakeUserSignLoader sends the UserSignRequest in a single attempt; run() logs any
        // failure.
        return run(new app.net.model.MakeUserSignLoader(payload), new app.net.model.UserSignResponse());
    }

    @NonNull
    public static app.model.FlagSettings reportGameOpen(game.GameOpenRequest payload) {
        // ReportGameOpenLoader sends the GameOpenRequest and, like commitADRewardTask, answers
        // with FlagSettings.
        return run(new app.model.ReportGameOpenLoader(payload), new app.model.FlagSettings());
    }

    @NonNull
    public static search.SearchContentClickResponse reportSearchContentClick(search.SearchContentClickRequest payload) {
        // ReportSearchContentClickLoader with the SearchContentClickRequest, falling back to a
        // blank SearchContentClickResponse.
        return run(new search.ReportSearchContentClickLoader(payload), new search.SearchContentClickResponse());
    }

    @NonNull
    public static search.SearchTagClickResponse reportSearchTagClick(search.SearchTagClickRequest payload) {
        // ReportSearchTagClickLoader with the SearchTagClickRequest, falling back to a blank
        // SearchTagClickResponse.
        return run(new search.ReportSearchTagClickLoader(payload), new search.SearchTagClickResponse());
    }

    @NonNull
    public static info.InfoResult requestAccountInfo(info.AccountInfoRequest payload) {
        // RequestAccountInfoLoader returns an InfoResult, the same type requestRewardInfo returns.
        return run(new info.RequestAccountInfoLoader(payload), new info.InfoResult());
    }

    @NonNull
    public static info.InfoResult requestRewardInfo(info.RewardInfoRequest payload) {
        // RequestRewardInfoLoader with the RewardInfoRequest; it shares the InfoResult type with
        // requestAccountInfo.
        return run(new info.RequestRewardInfoLoader(payload), new info.InfoResult());
    }

    @NonNull
    public static app.net.model.AppConfigResponse requestAppConfig(app.config.AppConfigRequest payload) {
        // The requestAppConfig overload for an AppConfigRequest returns an AppConfigResponse
        // through run(), while the ValuePayload overload returns a TimeResponse through
        // executeRequest69.
        return run(new app.net.model.RequestAppConfigLoader(payload), new app.net.model.AppConfigResponse());
    }

    @NonNull
    public static app.remote.ComicBuyResponse requestComicBuy(app.remote.ComicBuyRequest payload) {
        // RequestComicBuyLoader sends the ComicBuyRequest; a failure yields a blank
        // ComicBuyResponse with the codes.
        return run(new app.remote.RequestComicBuyLoader(payload), new app.remote.ComicBuyResponse());
    }

    @NonNull
    public static app.remote.ComicRecordPage requestComicPurchasedList(app.remote.ComicPurchasedRequest payload) {
        // RequestComicPurchasedListLoader with the ComicPurchasedRequest returns a
        // ComicRecordPage.
        return run(new app.remote.RequestComicPurchasedListLoader(payload), new app.remote.ComicRecordPage());
    }

    @NonNull
    public static app.remote.ComicsColumnResult requestComicsColumnList(app.remote.ComicsColumnRequest payload) {
        // RequestComicsColumnListLoader with the ComicsColumnRequest returns a ComicsColumnResult.
        return run(new app.remote.RequestComicsColumnListLoader(payload), new app.remote.ComicsColumnResult());
    }

    @NonNull
    public static app.remote.PageResponse requestComicsRecommendList(app.remote.PageRequest payload) {
        // RequestComicsRecommendListLoader returns the app.remote PageResponse, not the
        // app.net.model one.
        return run(new app.remote.RequestComicsRecommendListLoader(payload), new app.remote.PageResponse());
    }

    @NonNull
    public static exchange.ExchangeResult requestExchange(exchange.ExchangePayload payload) {
        // RequestExchangeLoader sends the ExchangePayload and returns an ExchangeResult.
        return run(new exchange.RequestExchangeLoader(payload), new exchange.ExchangeResult());
    }

    @NonNull
    public static app.user.ExchangeRecordResponse requestExchangeRecord(app.user.ExchangeRecordRequest payload) {
        // RequestExchangeRecordLoader with the ExchangeRecordRequest returns an
        // ExchangeRecordResponse.
        return run(new app.user.RequestExchangeRecordLoader(payload), new app.user.ExchangeRecordResponse());
    }

    @NonNull
    public static app.game.GameConfigList requestGameConfigList(app.game.GameConfigRequest payload) {
        // RequestGameConfigListLoader with the GameConfigRequest returns a GameConfigList.
        return run(new app.game.RequestGameConfigListLoader(payload), new app.game.GameConfigList());
    }

    @NonNull
    public static game.GameListResponse requestGameList(game.GameListRequest payload) {
        // RequestGameListLoader with the GameListRequest returns a GameListResponse.
        return run(new game.RequestGameListLoader(payload), new game.GameListResponse());
    }

    @NonNull
    public static language.LanguagePackResponse requestLanguagePack(language.LanguagePackRequest payload) {
        // RequestLanguagePackLoader with the LanguagePackRequest returns a LanguagePackResponse,
        // blank on failure.
        return run(new language.RequestLanguagePackLoader(payload), new language.LanguagePackResponse());
    }

    @NonNull
    public static app.order.CheckResult requestOrderInfo(app.order.CheckRequest payload) {
        // RequestOrderInfoLoader with the app.order CheckRequest returns a CheckResult.
        return run(new app.order.RequestOrderInfoLoader(payload), new app.order.CheckResult());
    }

    @NonNull
    public static records.RecentBrowseResponse requestRecentBrowseHistory(records.RecentBrowseRequest payload) {
        // RequestRecentBrowseHistoryLoader with the RecentBrowseRequest returns a
        // RecentBrowseResponse.
        return run(new records.RequestRecentBrowseHistoryLoader(payload), new records.RecentBrowseResponse());
    }

    @NonNull
    public static search.SearchContentResponse requestSearchContent(search.SearchContentRequest payload) {
        // RequestSearchContentLoader with the SearchContentRequest returns a
        // SearchContentResponse.
        return run(new search.RequestSearchContentLoader(payload), new search.SearchContentResponse());
    }

    @NonNull
    public static search.SearchTopContentResponse requestSearchTopContent(search.SearchTopContentRequest payload) {
        // RequestSearchTopContentLoader with the SearchTopContentRequest returns a
        // SearchTopContentResponse.
        return run(new search.RequestSearchTopContentLoader(payload), new search.SearchTopContentResponse());
    }

    @NonNull
    public static app.model.SubscriptionData requestSubscriptionData(app.subscription.SubscriptionRequest payload) {
        // RequestSubscriptionDataLoader with the SubscriptionRequest returns a SubscriptionData.
        return run(new app.model.RequestSubscriptionDataLoader(payload), new app.model.SubscriptionData());
    }

    @NonNull
    public static update.UpdateInfoResponse requestUpdateInfo(update.UpdateInfoRequest payload) {
        // RequestUpdateInfoLoader with the UpdateInfoRequest returns an UpdateInfoResponse.
        return run(new update.RequestUpdateInfoLoader(payload), new update.UpdateInfoResponse());
    }

    @NonNull
    public static app.net.data.FavorListResponse requestUserFavorList(app.user.FavorListRequest payload) {
        // RequestUserFavorListLoader with the FavorListRequest returns a FavorListResponse.
        return run(new app.net.data.RequestUserFavorListLoader(payload), new app.net.data.FavorListResponse());
    }

    @NonNull
    public static app.net.model.UserOperationResponse requestUserOperationReporting(app.net.model.UserOperationRequest payload) {
        // RequestUserOperationReportingLoader with the UserOperationRequest returns a
        // UserOperationResponse.
        return run(new app.net.model.RequestUserOperationReportingLoader(payload), new app.net.model.UserOperationResponse());
    }

    @NonNull
    public static app.settings.UserSettingsResponse requestUserSettings(app.settings.UserSettingsRequest payload) {
        // RequestUserSettingsLoader with the UserSettingsRequest returns a UserSettingsResponse,
        // the last call routed through run().
        return run(new app.settings.RequestUserSettingsLoader(payload), new app.settings.UserSettingsResponse());
    }

    /**
     * Executes the request and returns its response, or the given empty one when the request
     * failed or brought no body; either way with the request's result and error codes.
     */
    @NonNull
    private static <R extends BaseModel> R run(BaseRequest<R> request, @NonNull R empty) {
        // R is inferred from both arguments at each call site above, and the bound to BaseModel is
        // what lets setResultCode and setErrorCode be called on it below. execute() has to come
        // before any getter.
        request.execute();
        // getResponse() is read only on success, so a failed request's body is never returned. A
        // null here stands for both a failure and a missing body.
        R response = request.isSuccessful() ? request.getResponse() : null;
        if (!request.isSuccessful()) {
            // The same log pattern and argument order as the numbered methods; a success with no
            // body is not logged.
            StringTable.getLogger().log(MessageFormat.format(
                StringTable.getString(110),
                request.getResultCode(),
                request.getErrorCode(),
                request.getErrorMessage()
            ));
        }
        if (response == null) {
            // The fallback is the caller's own object, used as it is; on the body path it is
            // dropped unread.
            response = empty;
        }
        // The codes go onto whichever object is returned, so the fallback also leaves carrying the
        // request's result and error codes.
        response.setResultCode(request.getResultCode());
        response.setErrorCode(request.getErrorCode());
        return response;
    }
}
