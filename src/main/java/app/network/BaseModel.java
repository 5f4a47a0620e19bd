package app.network;

import app.http.HttpHelper;
import app.http.NumberListener;

/**
 * Base of every response model. The request copies its HTTP status (result code) and the
 * server's own code (error code) onto the model, so callers read the outcome from the model
 * alone; a model counts as successful when both are the values HttpHelper takes for success.
 */
public class BaseModel implements NumberListener {
    private int resultCode;
    private int errorCode;
    private long serverTimestamp;
    private boolean parsed;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setParsed(boolean parsed) {
        this.parsed = parsed;
    }

    public void setLoaded(boolean loaded) {
        setParsed(loaded);
    }

    public boolean isParsed() {
        return parsed;
    }

    public boolean isLoaded() {
        return parsed;
    }

    public boolean isSuccess() {
        return resultCode == HttpHelper.getHttpOk() && errorCode == HttpHelper.getSuccessCode();
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getCode() {
        return resultCode;
    }

    public int getStatusCode() {
        return resultCode;
    }

    public int code() {
        return resultCode;
    }

    public int status() {
        return resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSubCode() {
        return errorCode;
    }

    public int getDetailCode() {
        return errorCode;
    }

    public int errorCode() {
        return errorCode;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    @Override
    public void onServerTime(long value) {
        serverTimestamp = value;
    }

    @Override
    public void onErrorCode(int value) {
        errorCode = value;
    }

    @Override
    public void onHttpStatus(int value) {
        resultCode = value;
    }
}
