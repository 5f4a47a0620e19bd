package exchange;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.network.StringTable;
import app.model.EntryGroup;
import app.network.BaseModel;

public class ExchangeResult extends BaseModel {
    public List<EntryGroup> items;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(906)) && !json.isNull(StringTable.get(906))) {
            try {
                JSONArray array = json.getJSONArray(StringTable.get(906));
                items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    EntryGroup item = new EntryGroup();
                    item.fromJson(array.getJSONObject(i));
                    items.add(item);
                }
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

    public List<EntryGroup> getItems() {
        return items;
    }

}
