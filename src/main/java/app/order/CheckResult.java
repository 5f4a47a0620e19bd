package app.order;

import app.network.JsonFields;

import app.model.ContentInfo;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class CheckResult extends BaseModel {
    public ContentInfo info;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        info = JsonFields.object(json, 1006, info, o -> { ContentInfo v = new ContentInfo(); v.readFromJson(o); return v; });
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

    public ContentInfo getInfo() {
        return info;
    }
}
