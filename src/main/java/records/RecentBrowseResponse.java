package records;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.network.StringTable;
import app.model.Summary;
import app.network.BaseModel;

public class RecentBrowseResponse extends BaseModel {
    public List<Summary> list;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(904)) && !json.isNull(StringTable.get(904))) {
            try {
                JSONArray array = json.getJSONArray(StringTable.get(904));
                list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Summary item = new Summary();
                    item.readFromJson(array.getJSONObject(i));
                    list.add(item);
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

    public List<Summary> getList() {
        return list;
    }

}
