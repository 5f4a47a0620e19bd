/*
 * Queues events and uploads them in batches on one background thread. track, flushAsync and
 * persistAndResetAsync post work to a single-thread executor, so queue changes, timer flushes and
 * disk writes run one at a time in submission order. trackNow flushes at once when 20 events are
 * pending and otherwise schedules a 15-second timer. flush merges stored events into the queue,
 * drains it into one batch per bucket, posts each batch and returns failed ones to the queue.
 * persistAndReset saves the queue to disk and starts an empty one.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Manages sending events to the server based on user-driven events or background events.
 */
@SuppressLint("DefaultLocale")
public class EventDispatcher {

    /**
     * The single thread keeps track, flush and persist tasks from overlapping; the scheduled timer
     * flush runs on it too.
     */
    public static final ScheduledExecutorService executor;
    static {
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    public static EventQueue eventQueue = new EventQueue();
    /**
     * Non-null while a timer flush is waiting; trackNow schedules a new one only when this is
     * null.
     */
    public static ScheduledFuture scheduledFlush;
    /**
     * Raised by beginOperation and lowered by endOperation around each queued task.
     */
    public static int activeOperations = 0;
    public static final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            beginFlush();
            Logger.logWithTag(Strings.getLogTag(), String.format(Strings.getString(7020), getEventQueue().getPendingCount()));
            Context app = AnalyticsCore.getApplication();
            // Cleared before flushing so that events tracked from here on can schedule the next
            // timer.
            setScheduledFlush(null);
            flush(app, FlushReason.TIMER);
            endFlush();
            Logger.logWithTag(Strings.getLogTag(), String.format(Strings.getString(7021), getEventQueue().getPendingCount()));
        }
    };

    public static EventQueue getEventQueue() {
        return eventQueue;
    }

    public static ScheduledFuture setScheduledFlush(ScheduledFuture scheduledFlush) {
        EventDispatcher.scheduledFlush = scheduledFlush;
        return EventDispatcher.scheduledFlush;
    }

    public static void beginFlush() {
        beginOperation();
    }

    public static void endFlush() {
        endOperation();
    }

    /**
     * Describes the reason for flushing.
     */
    public static class FlushReason {
        /**
         * The code chooses the label; a code outside 0 to 2 leaves the label empty.
         */
        public static final FlushReason IMMEDIATE = new FlushReason(0);
        public static final FlushReason TIMER = new FlushReason(1);
        public static final FlushReason BUFFER_FULL = new FlushReason(2);

        public int code = 0;
        public String label = "";

        public FlushReason(int code) {
            this.code = code;
            if (code == 0) {
                label = Strings.getString(7052);
            } else if (code == 1) {
                label = Strings.getString(7053);
            } else if (code == 2) {
                label = Strings.getString(7054);
            }
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Describes success or failure when sending events.
     */
    public static class SendStatus {
        /**
         * Statuses are compared by identity, so only these constants match in checks such as
         * flush's. A new SendStatus(1) does not equal RETRYABLE.
         */
        public static final SendStatus SUCCESS = new SendStatus(0);
        public static final SendStatus RETRYABLE = new SendStatus(1);
        public static final SendStatus REJECTED = new SendStatus(2);
        public static final SendStatus NETWORK_ERROR = new SendStatus(3);
        public static final SendStatus UNKNOWN_ERROR = new SendStatus(4);

        public int code = 0;
        public String label = "";

        public SendStatus(int code) {
            this.code = code;
            if (code == 0) {
                label = Strings.getString(7055);
            } else if (code == 1) {
                label = Strings.getString(7056);
            } else if (code == 2) {
                label = Strings.getString(7057);
            } else if (code == 3) {
                label = Strings.getString(7058);
            } else if(code == 4){
                label = Strings.getString(7059);
            }
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Result from the "postBatch" method.
     */
    public static final class SendResult {
        public int statusCode = 0;
        public String endpoint;
        public String message;
        public SendStatus status = SendStatus.SUCCESS;
        public Exception exception;
    }

    /**
     * Sends a batch request to the given URL with the given sender.
     */
    public static SendResult postBatch(Context context, String url, FlushReason reason, BatchSender sender, BatchSender.BatchRequest req, boolean batchOverride) {
        // Logs the reason's label, then sends synchronously on the current thread.
        String log = Strings.getString(7044) + reason;

        Logger.logWithTag(Strings.getLogTag(), log);

        return sender.send(url, context, req);
    }

    public static void flushAsync(final FlushReason reason) {
        executor.execute(() -> flushWithReason(reason));
    }

    public static void flush(Context ctx, FlushReason reason) {
        // Loading the store deletes the file and raises each stored event's count. Stored events
        // therefore join the pending list before the empty check and are sent with the rest.
        EventStore storage = EventStorage.loadStore(ctx);
        eventQueue.restore(storage);

        if (eventQueue.getPendingCount() <= 0) {
            Logger.logWithTag(Strings.getLogTag(), Strings.getString(7033));
            return;
        }

        SendResult result;
        try {
            HashMap<String, EventBatch> eventMap = eventQueue.drainForSend(ctx);
            for(String k:eventMap.keySet()){
                // Skip empty bucket keys.
                if (TextUtils.isEmpty(k)) {
                    continue;
                }
                // Events under a key with no URL are not posted, and finishFlush below drops them.
                String url = AnalyticsCore.bucketKeys.get(k);
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                result = sendBucket(ctx, url, reason, eventMap.get(k));
                // RETRYABLE, UNKNOWN_ERROR and NETWORK_ERROR keep the batch for the next flush;
                // SUCCESS and REJECTED let finishFlush discard it. For example, a 503 maps to
                // NETWORK_ERROR, so those events go back to pending.
                if (result.status == SendStatus.RETRYABLE ||
                        result.status == SendStatus.UNKNOWN_ERROR ||
                        result.status == SendStatus.NETWORK_ERROR) {
                    // Keep this bucket's events for the next flush.
                    eventQueue.keepForNextFlush(eventMap.get(k).events);
                    Logger.logError(Strings.getLogTag(), Strings.getString(7004) + Strings.getString(7010) + result.status + Strings.getString(7018) + result.statusCode + Strings.getString(7011) + result.endpoint, result.exception);
                } else {
                    Logger.logWithTag(Strings.getLogTag(), Strings.getString(7039) + Strings.getString(7030) + result.message);
                }
            }
            // What is still in flight was sent or belongs to no bucket.
            eventQueue.finishFlush(false);
        } catch (Exception e) {
            Logger.logError(Strings.getLogTag(), Strings.getString(7036), e);
        }
    }

    public static SendResult sendBucket(Context ctx, String url, EventDispatcher.FlushReason reason, EventBatch eventBunch) {
        BatchSender sender = new BatchSender();
        return postBatch(ctx, url, reason, sender, new BatchSender.BatchRequest(eventBunch.getState(), false, new BatchSender.BatchPayload(eventBunch)), true);
    }

    public static void track(final AppEvent webEvent) {
        executor.execute(() -> trackNow(webEvent));
    }

    public static void trackNow(AppEvent webEvent) {

        beginOperation();

            // Add event to the queue.
            eventQueue.add(webEvent);

            Logger.logWithTag(Strings.getLogTag(),  String.format(Strings.getString(7005), webEvent.getEventName(), eventQueue.getPendingCount()));

            Context ctx = AnalyticsCore.getApplication();
            // For example, the 20th pending event triggers a BUFFER_FULL flush right away, while
            // the 5th starts the 15-second timer if none is waiting.
            if (eventQueue.getPendingCount() >= 20) {
                flush(ctx, EventDispatcher.FlushReason.BUFFER_FULL);
            } else {
                if (scheduledFlush == null) {
                    scheduledFlush = executor.schedule(flushTask, 15L, TimeUnit.SECONDS);
                }
            }

        endOperation();
        Logger.logWithTag(Strings.getLogTag(),  String.format(Strings.getString(7045), webEvent.getEventName()));
    }

    public static void flushWithReason(EventDispatcher.FlushReason reason) {
        beginOperation();
            Logger.logWithTag(Strings.getLogTag(), String.format(Strings.getString(7016), reason));
            Context ctx = AnalyticsCore.getApplication();
            flush(ctx, reason);
        endOperation();
        Logger.logWithTag(Strings.getLogTag(), String.format(Strings.getString(7007), reason));
    }

    public static void persistAndReset() {
        beginOperation();
        Context ctx = AnalyticsCore.getApplication();
        Logger.logWithTag(Strings.getLogTag(), String.format(Strings.getString(7034), eventQueue.getPendingCount()));
        // Appends pending and in-flight events to any already stored. The queue is then replaced
        // so the same events are not held twice. persistQueue writes nothing when no events are
        // pending.
        EventStorage.persistQueue(ctx, eventQueue);
        // Reset now that EventQueue is persisted.
        eventQueue = new EventQueue();
        endOperation();
        Logger.logWithTag(Strings.getLogTag(), String.format(Strings.getString(7001), eventQueue.getPendingCount()));
    }

    public static void beginOperation() {
        activeOperations++;
    }

    public static void endOperation() {
        activeOperations--;
    }

    public static void persistAndResetAsync() {
        executor.execute(EventDispatcher::persistAndReset);
    }
}
