package app.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class EnabledResponse extends BaseModel {
    public boolean active;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(95)) && !json.isNull(StringTable.get(95))) {
            try {
                active = json.getBoolean(StringTable.get(95));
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

    public boolean isActive() {
        return active;
    }

}
