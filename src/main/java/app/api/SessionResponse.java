package app.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.model.Settings3;
import app.model.ExtendedSettings;
import app.network.BaseModel;

public class SessionResponse extends BaseModel {
    public Settings3 details;
    public long elapsed;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(901)) && !json.isNull(StringTable.get(901))) {
            try {
                Settings3 value = new Settings3();
                value.fromJson(json.getJSONObject(StringTable.get(901)));
                details = value;
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(902)) && !json.isNull(StringTable.get(902))) {
            try {
                elapsed = json.getLong(StringTable.get(902));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        setParsed(true);
    }

    public void readFromJson(@NonNull JSONObject json) {
        fromJson(json);
    }

    public void parseFrom(@NonNull JSONObject json) {
        fromJson(json);
    }

    public void parseJson(@NonNull JSONObject json) {
        fromJson(json);
    }

    public Settings3 getDetails() {
        return details;
    }

    public long getElapsed() {
        return elapsed;
    }

    public Settings3 getData() {
        return details;
    }

    public ExtendedSettings extendedSettings;

    public ExtendedSettings getExtendedSettings() {
        return extendedSettings;
    }

    public void setExtendedSettings(ExtendedSettings extendedSettings) {
        this.extendedSettings = extendedSettings;
    }

}
