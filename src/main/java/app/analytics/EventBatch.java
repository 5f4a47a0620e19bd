/*
 * Groups the events of one bucket and renders them as JSON for upload. toJson builds one event's
 * object, swapping in the current user id and adding the load count to the parameters. toJsonArray
 * applies toJson to each event in order. A state field, compared as text with the empty and full
 * markers, decides whether events may be added.
 */
package app.analytics;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.text.TextUtils;

/**
 * Encapsulates generating JSON from a list of events.
 */
public class EventBatch implements Serializable {

    private static final long serialVersionUID = 1L;

    public AppEvent event;

    // State markers.
    public final String emptyStateKey = getEmptyState()+"";
    public final String fullStateKey = getFullState()+"";

    /**
     * Starts as full (1), so addEvents accepts events and isEmpty returns false until state is set
     * to 0.
     */
    public int state = getFullState();

    public List<AppEvent> events = new ArrayList<>();

    public static int getEmptyState() {
        return 0;
    }

    public static int getFullState() {
        return 1;
    }

    /**
     * Add events to the batch. Throws if the batch is in the empty state.
     */
    public void addEvents(List<AppEvent> events) {
        if(TextUtils.equals(state+"", emptyStateKey)){
            throw new IllegalStateException(Strings.getString(7024));
        }
        this.events.addAll(events);
    }

    public int getState() {
        return state;
    }

    public final JSONObject toJson(AppEvent event){
        JSONObject jsonEvent = new JSONObject();
        try {
            String pkgName = event.getPackageName();
            String vCode = event.getAppVersion();
            long ts = event.getTimestamp();
            String event_name = event.getEventName();

            HashMap<String, String> params = event.getParameters();
            String devId = event.getDeviceId();
            String uId = event.getUserId();
            String count = event.getCount()+"";

            // The user id is taken from AnalyticsCore at serialization time, so an event recorded
            // before setUserId carries the latest id.
            if (!TextUtils.equals(uId, AnalyticsCore.getUserId())) {
                uId = AnalyticsCore.getUserId();
            }

            // devId+"" turns a null device id into the text "null" instead of leaving the key out.
            jsonEvent.put(Strings.getString(7028), devId+"");
            jsonEvent.put(Strings.getString(7061), uId+"");
            if(!TextUtils.isEmpty(pkgName)){
                jsonEvent.put(Strings.getString(7002), pkgName);
            }
            if(!TextUtils.isEmpty(vCode)){
                jsonEvent.put(Strings.getString(7043), vCode);
            }
            if(ts>=0){
                jsonEvent.put(Strings.getString(7008), ts);
            }
            if(!TextUtils.isEmpty(event_name)){
                jsonEvent.put(Strings.getString(7049), event_name);
            }
            // Writes the count into the event's own parameter map, so that map changes each time
            // the event is rendered; a count of 2 is sent as "2". Null or empty parameters are
            // sent as an empty string.
            if(params!=null && !params.isEmpty()){
                params.put(Strings.getString(7062), count);
                jsonEvent.put(Strings.getString(7050), params);
            }else{
                jsonEvent.put(Strings.getString(7050), "");
            }
        } catch (Exception e) {
            Logger.logException("", e);
            // Any failure yields null, and toJsonArray puts that null into the array as it is.
            jsonEvent = null;
        }
        return jsonEvent;
    }

    /**
     * Returns a JSONArray with the JSON of each event in the batch.
     */
    public JSONArray toJsonArray() {

        JSONArray jsonBatch = new JSONArray();
        for (AppEvent e : events) {
            jsonBatch.put(toJson(e));
        }
        return jsonBatch;
    }

    public JSONObject toJsonSingle() {
        return toJson(event);
    }

    /**
     * Returns true if the batch is in the empty state.
     */
    public boolean isEmpty() {
        if(TextUtils.equals(state+"", emptyStateKey)){
            return true;
        }
        return false;
    }
}
