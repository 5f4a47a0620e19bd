package app.remote;

import java.util.List;

import app.network.JsonFields;

import app.model.AccountInfo;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class ComicRecordPage extends BaseModel {
    public String host;
    public boolean hasMore;
    public List<AccountInfo> items;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        host = JsonFields.string(json, 933, host);
        hasMore = JsonFields.flag(json, 944, hasMore);
        items = JsonFields.list(json, 937, items, o -> { AccountInfo v = new AccountInfo(); v.readJson(o); return v; });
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

    public boolean isHasMore() {
        return hasMore;
    }

    public List<AccountInfo> getItems() {
        return items;
    }
}
