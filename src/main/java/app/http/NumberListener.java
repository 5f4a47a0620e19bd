package app.http;

/**
 * Receives numbers, with long, int and status values each delivered through a separate method.
 */
public interface NumberListener {
    void onLongValue(long value);
    void onIntValue(int value);
    void onStatusValue(int value);
}
