package app.remote;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.model.ComicDetail;
import app.network.BaseModel;

public class CatalogResponse extends BaseModel {
    public ComicDetail data;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(25)) && !json.isNull(StringTable.get(25))) {
            try {
                ComicDetail value = new ComicDetail();
                value.fromJson(json.getJSONObject(StringTable.get(25)));
                data = value;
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

    public ComicDetail getData() {
        return data;
    }

}
