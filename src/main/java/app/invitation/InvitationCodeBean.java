package app.invitation;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class InvitationCodeBean extends BaseModel {
    public int status;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(404)) && !json.isNull(StringTable.get(404))) {
            try {
                status = json.getInt(StringTable.get(404));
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

    public int getStatus() {
        return status;
    }

}
