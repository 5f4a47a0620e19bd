package app.analytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage POJO for persisting events between app loads.
 */
public class EventStore implements Serializable {

    private static final long serialVersionUID = 3L;

    public List<AppEvent> events = new ArrayList<AppEvent>();

    public void addEvents(List<AppEvent> l) { events.addAll(l); }
    public List<AppEvent> getEvents() {
        return this.events;
    }

    /**
     * Increments the count of each event (used for figuring out how many
     * times an app loads while events are pending).
     */
    public void incrementAll() {
        // Counts are raised on the event objects themselves, so any queue holding the same objects
        // sees the new count.
        for (AppEvent e : events) {
            e.increment();
        }
    }
}
