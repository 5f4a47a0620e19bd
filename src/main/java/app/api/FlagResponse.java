package app.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class FlagResponse extends BaseModel {
    public boolean enabled;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(95)) && !json.isNull(StringTable.get(95))) {
            try {
                enabled = json.getBoolean(StringTable.get(95));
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

    public boolean isEnabled() {
        return enabled;
    }

}
