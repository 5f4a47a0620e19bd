package app.notice;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.network.StringTable;
import app.model.Article;
import app.network.BaseModel;

public class NoticeResponse extends BaseModel {
    public List<Article> notices;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(903)) && !json.isNull(StringTable.get(903))) {
            try {
                JSONArray array = json.getJSONArray(StringTable.get(903));
                notices = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Article item = new Article();
                    item.fromJson(array.getJSONObject(i));
                    notices.add(item);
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

    public List<Article> getNotices() {
        return notices;
    }

}
