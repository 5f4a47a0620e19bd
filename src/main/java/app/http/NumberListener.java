package app.http;

/**
 * Receives the outcome of a request: the server time, the server's error code and the HTTP status.
 */
public interface NumberListener {
    void onServerTime(long value);
    void onErrorCode(int value);
    void onHttpStatus(int value);
}
