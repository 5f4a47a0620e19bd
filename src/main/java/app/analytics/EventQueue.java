package app.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Controls the in-memory queue of AppEvents waiting for (and undergoing) flush.
 */
public class EventQueue {

    public final int capacity = 1000; // Maximum number of events allowed in memory.
    public int droppedCount = 0;

    // Pending events have not been handed out for sending yet; in-flight events
    // were handed out and are kept until the flush is finished.
    public List<AppEvent> inFlight = new ArrayList<AppEvent>();
    public List<AppEvent> pending = new ArrayList<AppEvent>();



    /**
     * Adds an event to the queue. If the queue is at capacity, the event is dropped and counted.
     */
    public synchronized void add(AppEvent event) {
        // Capacity counts pending plus in-flight events, so events awaiting a flush result still
        // take room. At 1000 combined, further adds only raise droppedCount.
        if (pending.size() + inFlight.size() >= getLimit()) {
            droppedCount += 1;
        } else {
            pending.add(event);
        }
    }

    /**
     * Moves the events of a loaded store into the pending queue.
     */
    public synchronized void restore(EventStore storage) {
        // Nothing to restore without a store.
        if (storage == null) {
            return;
        }

        List<AppEvent> events = storage.getEvents();
        // Restored events are appended without the capacity check, so pending can grow past
        // getLimit().
        pending.addAll(events);
    }

    /**
     * Called at conclusion of flush, allows for inclusion of a mechanism to restore in-flight
     * events back to the pending queue, if something went wrong.
     */
    public synchronized void finishFlush(boolean restoreFlushInFlight) {
        if (restoreFlushInFlight) {
            // Restored in-flight events go to the end of pending, after any events added since the
            // drain.
            pending.addAll(inFlight);
        }

        inFlight.clear();
        // droppedCount resets on every finish, whether or not the events were kept.
        droppedCount = 0;
        Logger.logWithTag(Strings.getLogTag(), Strings.getString(7013)+restoreFlushInFlight);
    }

    /**
     * Moves the given in-flight events back to the end of pending, for a bucket whose send failed.
     */
    public synchronized void keepForNextFlush(List<AppEvent> events) {
        inFlight.removeAll(events);
        pending.addAll(events);
    }

    public synchronized int getPendingCount() {
        return pending.size();
    }

    public int getLimit() {
        return capacity;
    }

    /**
     * Returns a list of all events in the queue.
     */
    public List<AppEvent> getAllEvents() {
        List<AppEvent> result = new ArrayList<AppEvent>();
        // Order is pending first, then in-flight.
        result.addAll(pending);
        result.addAll(inFlight);
        return result;
    }

    /**
     * Moves all pending events in flight and returns them as one EventBatch per bucket key.
     */
    public HashMap<String, EventBatch> drainForSend(Context context) {
        HashMap<String, EventBatch> eventMap = new HashMap<>();
        synchronized(this) {
            // Events already in flight stay there, so a second drain before finishFlush puts them
            // in the batches again.
            inFlight.addAll(pending);
            pending.clear();

            HashMap<String, ArrayList<AppEvent>> result = new HashMap<String, ArrayList<AppEvent>>(AnalyticsCore.bucketKeys.size());

            // Create an entry in the result for each server bucket.
            for (String k: AnalyticsCore.bucketKeys.keySet()) {
                // Only buckets registered in bucketKeys get a list. Events whose bucket has no
                // entry stay in flight but go into no batch.
                result.put(k, new ArrayList<AppEvent>());
            }

            // Go through the in-flight events and sort them into the buckets.
            for (AppEvent event: inFlight) {
                List<AppEvent> events = result.get(event.getBucket());
                if (events != null) {
                    events.add(event);
                }

                // Ids are overwritten with the current global values at drain time, replacing
                // those captured when the event was created.
                event.setDeviceId(AnalyticsCore.getDeviceId());
                event.setUserId(AnalyticsCore.getUserId());
            }

            // One batch per bucket key.
            for (String k: result.keySet()) {
                ArrayList<AppEvent> events = result.get(k);
                // Avoid creating empty batches.
                if (events.isEmpty()) {
                    continue;
                }
                EventBatch eb = new EventBatch();
                eb.addEvents(events);
                eventMap.put(k, eb);
            }

            droppedCount = 0;
        }

        return eventMap;
    }
}
