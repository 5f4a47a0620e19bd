/*
 * Holds one recorded event with the identity, app and time data needed to render it as JSON. It is
 * Serializable so that pending events can be written to disk inside an EventStore.
 */
package app.analytics;

import java.io.Serializable;
import java.util.HashMap;

public class AppEvent implements Serializable{

    /**
     * Changing this makes stored event files fail to deserialize; loadStore then logs the error
     * and deletes the file.
     */
    private static final long serialVersionUID = 4L;

    public String userId;
    public String deviceId;
    public HashMap<String, String> parameters;
    public String eventName;
    public String packageName;
    public String appVersion;
    public long timestamp;
    /**
     * Starts at 0 and goes up by one each time a stored copy is loaded from disk; toJson sends it
     * as a parameter.
     */
    public int count;
    /**
     * Empty unless setBucket is called. An event whose bucket has no entry in bucketKeys gets no
     * batch and is not sent.
     */
    public String bucket = "";

    public AppEvent(String userId, String deviceId, String pkgName, String version, long timestamp, String eventName, HashMap<String, String> params) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.eventName = eventName;
        this.parameters = params;
        this.packageName = pkgName;
        this.appVersion = version;
        this.userId = userId;
        this.count = 0;
    }

    public String getUserId() {
        return userId;
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public String getEventName() {
        return eventName;
    }

    public int getCount() {
        return count;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public long getTimestamp() { return timestamp; }

    public String getBucket() { return bucket; }

    public String getDeviceId() {
        return deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setDeviceId(String newDeviceId) { this.deviceId = newDeviceId; }

    public void increment() {
        this.count++;
    }
}
