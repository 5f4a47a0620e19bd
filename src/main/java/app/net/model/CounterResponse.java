/*
 * Model of a flag and a count read from a JSON object. parseJson reads each key only when it is
 * present and non-null, and it logs values of the wrong type, so either field can keep its default
 * of false or 0.
 */
package app.net.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.BaseModel;
import app.network.StringTable;

public class CounterResponse extends BaseModel {

    public boolean flagged;
    public long count;

    public long getCount() {
        return count;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void parseJson(@NonNull JSONObject jsonObject) {

        String key = StringTable.get(287);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                flagged = jsonObject.getBoolean(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        // The count comes from the key at index 255, the same key ArticleListResponse reads as
        // timestamp and ProfileResponse reads as points.
        key = StringTable.get(255);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                count = jsonObject.getLong(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }
        // Called even if both keys were missing.
        setParsed(true);
    }

}
