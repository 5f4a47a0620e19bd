/*
 * Model holding an enabled flag, a host, a received-date string, a reward Address and a points
 * count, filled by parseJson and read through the getters. ProfileRequest and SettingsRequest both
 * parse their response text into it. Each key is read independently, so one bad value does not
 * stop the later keys from being read.
 */
package app.net.model;

import app.data.Address;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.BaseModel;
import app.network.StringTable;

/**
 * Fields keep their defaults (false, null, 0) when keys are missing, null or unreadable. reward
 * stays null unless its key holds an object.
 */
public class ProfileResponse extends BaseModel {

    public boolean enabled;
    public String host;
    public String receivedDate;
    public Address reward;
    public long points;

    /**
     * Returns the same reward object as getReward(), so a change through either getter is seen by
     * both.
     */
    public Address metadata() {
        return reward;
    }

    /**
     * Returns the same field as getPoints().
     */
    public long points() {
        return points;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public String getHost() {
        return host;
    }

    public Address getReward() {
        return reward;
    }

    public long getPoints() {
        return points;
    }

    public void parseJson(@NonNull JSONObject jsonObject) {

        String key = StringTable.get(277);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                enabled = jsonObject.getBoolean(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        key = StringTable.get(278);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                host = jsonObject.getString(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        // receivedDate is read from key index 26, the key ArticleListResponse and PageResponse
        // read as title. Android's getString turns a non-string value into its text instead of
        // failing.
        key = StringTable.get(26);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                receivedDate = jsonObject.getString(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        key = StringTable.get(254);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                // reward is created only after getJSONObject succeeds, so a non-object value
                // leaves it null.
                JSONObject obj = jsonObject.getJSONObject(key);
                reward = new Address();
                reward.fromJson(obj);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        // Points come from key index 255, which CounterResponse reads as count and
        // ArticleListResponse reads as timestamp.
        key = StringTable.get(255);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                points = jsonObject.getLong(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        // Always called, even when every key was missing.
        setParsed(true);
    }

}
