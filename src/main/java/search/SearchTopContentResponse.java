package search;

import java.util.List;

import app.network.JsonFields;

import app.model.Threshold;

import app.model.ContentSettings;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class SearchTopContentResponse extends BaseModel {
    public String host;
    public List<ContentSettings> topContents;
    public List<Threshold> topTags;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        host = JsonFields.string(json, 933, host);
        topContents = JsonFields.list(json, 1001, topContents, o -> { ContentSettings v = new ContentSettings(); v.fromJson(o); return v; });
        topTags = JsonFields.list(json, 1002, topTags, o -> { Threshold v = new Threshold(); v.fromJson(o); return v; });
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

    public List<ContentSettings> getTopContents() {
        return topContents;
    }

    public List<Threshold> getTopTags() {
        return topTags;
    }
}
