package app.remote;

import java.util.List;

import app.network.JsonFields;

import app.model.ProductInfo;

import app.model.ItemDetails;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class PageResponse extends BaseModel {
    public String host;
    public boolean enabled;
    public List<ProductInfo> tiles;
    public List<ItemDetails> groups;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        host = JsonFields.string(json, 933, host);
        enabled = JsonFields.flag(json, 941, enabled);
        tiles = JsonFields.list(json, 943, tiles, o -> { ProductInfo v = new ProductInfo(); v.readFromJson(o); return v; });
        groups = JsonFields.list(json, 942, groups, o -> { ItemDetails v = new ItemDetails(); v.fromJson(o); return v; });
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

    public boolean isEnabled() {
        return enabled;
    }

    public List<ProductInfo> getTiles() {
        return tiles;
    }

    public List<ItemDetails> getGroups() {
        return groups;
    }
}
