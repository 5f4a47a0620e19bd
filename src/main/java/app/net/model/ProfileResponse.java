package app.net.model;

import app.data.Address;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.BaseModel;
import app.network.StringTable;

/**
 * Fields keep their defaults (false, null, 0) when keys are missing, null or unreadable. address
 * stays null unless its key holds an object.
 */
public class ProfileResponse extends BaseModel {

    public boolean enabled;
    public String displayName;
    public String email;
    public Address address;
    public long updatedAt;

    /** A received reward: displayName is the host of its picture, email the day it was received. */
    public String getHost() {
        return displayName;
    }

    public String getReceivedDate() {
        return email;
    }

    public Address metadata() {
        return address;
    }

    public long points() {
        return updatedAt;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Address getAddress() {
        return address;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void parseJson(@NonNull JSONObject jsonObject) {

        // Each key is read on its own, so one bad value does not stop the others.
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
                displayName = jsonObject.getString(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        key = StringTable.get(26);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                email = jsonObject.getString(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        key = StringTable.get(254);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                // address is created only after getJSONObject succeeds, so a non-object value
                // leaves it null.
                JSONObject obj = jsonObject.getJSONObject(key);
                address = new Address();
                address.fromJson(obj);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        key = StringTable.get(255);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                // getLong truncates a fractional number, so 99.7 becomes 99.
                updatedAt = jsonObject.getLong(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        // Marked parsed even if every field failed.
        setParsed(true);
    }

}
