/*
 * Builds a request body that pairs one pid with a list of integer ids. Callers fill it through the
 * setters and then call toJson.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class IdBatch {
    public List<Integer> ids;
    public long pid;

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    @NonNull
    public JSONObject toJson() {
        final JSONObject object = new JSONObject();
        try {
            object.put(StringTable.get(446), pid);
            JSONArray array = new JSONArray();
            // ids must be set first: a null list throws NullPointerException from this loop, and
            // the JSONException handler does not catch it.
            for (Integer id : ids)
                array.put(id);
            object.put(StringTable.get(447), array);
        } catch (JSONException ex) {
            StringTable.logger().error(ex, "");
        }
        return object;
    }
}
