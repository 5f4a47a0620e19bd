package app.remote;

import java.util.List;

import app.network.JsonFields;

import app.model.LinkRecord;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class QueryResponse extends BaseModel {
    public String host;
    public List<LinkRecord> items;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        host = JsonFields.string(json, 933, host);
        items = JsonFields.list(json, 937, items, o -> { LinkRecord v = new LinkRecord(); v.fromJson(o); return v; });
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

    public String getHost() {
        return host;
    }

    public List<LinkRecord> getItems() {
        return items;
    }
}
