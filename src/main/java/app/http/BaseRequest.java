package app.http;

import codec.Base64Codec;
import util.RandomStrings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<ResponseEntity extends NumberListener> {
    public static final Logger LOGGER = AppInfo.getLogger();

    public final int type;
    public final JsonCallback payload;
    public final boolean readsResponse;

    public String url;
    public ResponseEntity response;

    public int errorCode;
    public String errorMessage;
    public int resultCode;
    public long timestamp;
    public boolean arrayResponse = false;

    public static String buildRandomParams() {
        Map<String, String> kvPairs = new HashMap<>();
        kvPairs.put(AppInfo.getClientId(), AppInfo.getRegion());

        final int NNUM = new Random(System.currentTimeMillis()).nextInt(10) + 1;

        int count = NNUM;

        // Pads the value with a random number of random key/value pairs
        while (count > 0) {
            kvPairs.put(
                    RandomStrings.generate(new Random(System.currentTimeMillis()).nextInt(5) + 3, true, false),
                    RandomStrings.generate(new Random(System.currentTimeMillis()).nextInt(10) + 1, true, true));
            --count;
        }

        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> kvp : kvPairs.entrySet()) {
            if (sb.length() > 0) {
                sb.append(";");
            }

            sb.append(String.format(AppInfo.lookupString(31), kvp.getKey(), kvp.getValue()));
        }

        return sb.toString();
    }

    @NonNull
    public static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();

        headers.put(AppInfo.lookupString(27), AppInfo.lookupString(28));
        headers.put(AppInfo.lookupString(29), AppInfo.getToken());
        headers.put(AppInfo.lookupString(30), buildRandomParams());

        int count = new Random(System.currentTimeMillis()).nextInt(10) + 1;

        while (count > 0) {
            headers.put(
                    RandomStrings.generate(new Random(System.currentTimeMillis()).nextInt(5) + 3, true, false),
                    RandomStrings.generate(new Random(System.currentTimeMillis()).nextInt(10) + 1, true, true));
            --count;
        }

        return headers;
    }

    public static void logErrorCode(int errorCode, String errorMessage) {
        if (errorCode == 101) {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(43), errorMessage));
        } else if (errorCode == 102) {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(44), errorMessage));
        } else if (errorCode == 123) {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(46), errorMessage));
        } else if (errorCode == 124) {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(47), errorMessage));
        } else if (errorCode == 125) {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(48), errorMessage));
        } else if (errorCode == 126) {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(49), errorMessage));
        } else if (errorCode == 127) {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(50), errorMessage));
        } else if (errorCode == 128) {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(51), errorMessage));
        } else if (errorCode == 129) {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(52), errorMessage));
        } else if (errorCode == 1201) {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(53), errorMessage));
        } else if (errorCode == 1202) {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(54), errorMessage));
        } else if (errorCode == 1203) {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(55), errorMessage));
        } else {
            LOGGER.logDebug(MessageFormat.format(AppInfo.lookupString(56), errorCode, errorMessage));
        }
    }

    public abstract ResponseEntity parse(@NonNull String responseBody);

    public boolean isSuccessful() {
        return isNetworkOk() && this.errorCode == HttpHelper.getSuccessCode();
    }

    public BaseRequest(int type, JsonCallback p, boolean readsResponse) {
        this.type = type;
        this.readsResponse = readsResponse;
        payload = p;
        this.response = null;
    }

    public int getType() {
        return this.type;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public ResponseEntity getResponse() {
        return this.response;
    }

    public boolean isNetworkOk() {
        return (this.resultCode == HttpHelper.getHttpOk());
    }

    public final String buildRequestBody() {
        if (payload == null) {
            LOGGER.logDebug(AppInfo.lookupString(14));
            return null;
        } else if (TextUtils.isEmpty(AppInfo.getPackageName())) {
            AppInfo.getLogger().logDebug(AppInfo.lookupString(57));
            return null;
        } else if (TextUtils.isEmpty(AppInfo.getAppVersion())) {
            AppInfo.getLogger().logDebug(AppInfo.lookupString(22));
            return null;
        } else if (TextUtils.isEmpty(AppInfo.getDeviceId())) {
            AppInfo.getLogger().logDebug(AppInfo.lookupString(23));
            return null;
        } else if (TextUtils.isEmpty(AppInfo.getAccessToken())) {
            AppInfo.getLogger().logDebug(AppInfo.lookupString(58));
            return null;
        } else {
            final JSONObject preRequest = new JSONObject();

            try {
                preRequest.put(AppInfo.lookupString(15), AppInfo.getPackageName());
                preRequest.put(AppInfo.lookupString(16), AppInfo.getVersionCode());
                preRequest.put(AppInfo.lookupString(17), this.getType());

                if (AppInfo.getAppVersion() != null) {
                    preRequest.put(AppInfo.lookupString(18), AppInfo.getAppVersion());
                }

                if (AppInfo.getDeviceId() != null) {
                    preRequest.put(AppInfo.lookupString(19), AppInfo.getDeviceId());
                }

                preRequest.put(AppInfo.lookupString(20), AppInfo.getInstallTime());

                if (!TextUtils.isEmpty(AppInfo.getSessionKey())) {
                    preRequest.put(AppInfo.lookupString(59), AppInfo.getSessionKey());
                }

                if (AppInfo.getAccessToken() != null) {
                    preRequest.put(AppInfo.lookupString(60), AppInfo.getAccessToken());
                }

                if (payload.isCancelled()) {
                    final JSONArray data = new JSONArray();
                    payload.onJsonArray(data);
                    preRequest.put(AppInfo.lookupString(21), data);
                } else {
                    final JSONObject data = new JSONObject();
                    payload.onJsonObject(data);
                    preRequest.put(AppInfo.lookupString(21), data);
                }

                return preRequest.toString();
            } catch (final JSONException e) {
                LOGGER.logError(e, "");
                return null;
            }
        }
    }

    public void execute() {
        final String tag = String.format(AppInfo.lookupString(31), this.getType(), System.currentTimeMillis());
        String target = this.url;

        if (TextUtils.isEmpty(target)) {
            target = AppInfo.getBaseUrl();
        }

        if (TextUtils.isEmpty(target)) {
            LOGGER.logDebug(AppInfo.lookupString(12));
            return;
        }

        final String data = buildRequestBody();

        if (TextUtils.isEmpty(data)) {
            LOGGER.logDebug(AppInfo.lookupString(13));
            return;
        }

        if (AppInfo.getLogger().isEnabled()) {
            final String requestUrl = String.format(AppInfo.lookupString(31), tag, MessageFormat.format(AppInfo.lookupString(39), target));
            final String requestBody = String.format(AppInfo.lookupString(31), tag, MessageFormat.format(AppInfo.lookupString(40), data));

            LOGGER.logInfo(requestUrl);
            LOGGER.logInfo(requestBody);
        }

        final Charset charset = StandardCharsets.UTF_8;

        final String cipherText = AesCrypto.encryptToBase64(data.getBytes(charset),
                AppInfo.getCipherKey(),
                AppInfo.lookupString(45));

        if (TextUtils.isEmpty(cipherText)) {
            LOGGER.logDebug(AppInfo.lookupString(25));
            return;
        }

        if (AppInfo.getLogger().isEnabled()) {
            final String encryptedBody = String.format(AppInfo.lookupString(31), tag, MessageFormat.format(AppInfo.lookupString(26), cipherText));
            LOGGER.logInfo(encryptedBody);
        }

        final Map<String, String> headers = buildHeaders();
        final ByteArrayOutputStream os = new ByteArrayOutputStream();

        resultCode = HttpHelper.sendRequest(target, cipherText, headers, this.readsResponse, os);

        if (!isNetworkOk()) {
            errorMessage = os.size() > 0 ? new String(os.toByteArray(), charset) : AppInfo.lookupString(37);
            return;
        }

        if (!this.readsResponse) {
            errorCode = HttpHelper.getSuccessCode();
            return;
        }

        final byte[] decoded = Base64Codec.decode(os.toByteArray());

        if (decoded.length == 0) {
            LOGGER.logDebug(AppInfo.lookupString(32));
            return;
        }

        final String responseBody = AesCrypto.decryptToString(decoded,
                AppInfo.getCipherKey(),
                AppInfo.lookupString(45),
                charset);

        if (TextUtils.isEmpty(responseBody)) {
            LOGGER.logDebug(AppInfo.lookupString(33));
            return;
        }

        if (AppInfo.getLogger().isEnabled()) {
            final String responseMessage = String.format(AppInfo.lookupString(31), tag, MessageFormat.format(AppInfo.lookupString(42), responseBody));
            LOGGER.logInfo(responseMessage);
        }

        try {
            JSONObject resp = new JSONObject(responseBody);

            String vp = AppInfo.lookupString(38);

            if (resp.has(vp) && !resp.isNull(vp)) {
                errorCode = resp.getInt(vp);
            }

            vp = AppInfo.lookupString(41);

            if (resp.has(vp) && !resp.isNull(vp)) {
                errorMessage = resp.getString(AppInfo.lookupString(41));
            }

            vp = AppInfo.lookupString(61);

            if (resp.has(vp) && !resp.isNull(vp)) {
                timestamp = resp.getLong(vp);
            }

            if (errorCode == HttpHelper.getSuccessCode() && resp.has(AppInfo.lookupString(21))) {
                if (arrayResponse) {
                    final JSONArray respData = resp.optJSONArray(AppInfo.lookupString(21));

                    if (respData != null && respData.length() > 0) {
                        response = parse(respData.toString());
                    } else {
                        response = parse("");
                    }
                } else {
                    final JSONObject respData = resp.optJSONObject(AppInfo.lookupString(21));

                    if (respData != null) {
                        response = parse(respData.toString());
                    } else {
                        response = parse("");
                    }
                }
            } else {
                logErrorCode(errorCode, errorMessage);
            }
        } catch (JSONException e) {
            LOGGER.logError(e, "");
        }

        if (response != null) {
            response.onHttpStatus(resultCode);
            response.onErrorCode(errorCode);
            response.onServerTime(timestamp);
        }
    }

    public void setArrayResponse(boolean arrayResponse) {
        this.arrayResponse = arrayResponse;
    }

    public void setUrl(String s) {
        this.url = s;
    }
}
