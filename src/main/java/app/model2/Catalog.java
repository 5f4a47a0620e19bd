/*
 * Fills a catalog model from a JSON object: a title string and a list of ItemDetail entries, each
 * parsed by its own fromJson. Keys come from StringTable; a missing or null key leaves its field
 * unchanged, and a type error is logged without stopping the other field.
 */
package app.model2;

import app.model.ItemDetail;
import app.network.BaseModel;
import app.network.StringTable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Catalog extends BaseModel {
  public String title;
  public List<ItemDetail> items;

  public void fromJson(@NonNull JSONObject object) {
    String _title = StringTable.get(26);
    if (object.has(_title) && !object.isNull(_title)) {
      try {
        title = object.getString(_title);
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }

    String _items = StringTable.get(300);
    if (object.has(_items) && !object.isNull(_items)) {
      try {
        JSONArray array = object.getJSONArray(_items);
        // The list is replaced only when the key is present; if an element fails to parse, entries
        // added before it stay in the list.
        items = new ArrayList<>();
        for (int index = 0; index < array.length(); ++index) {
          ItemDetail model = new ItemDetail();
          model.fromJson(array.getJSONObject(index));
          items.add(model);
        }
      } catch (final JSONException e) {
        StringTable.logger().error(e, "");
      }
    }
    setLoaded(true);
  }

  public String getTitle() {
    return title;
  }

  public List<ItemDetail> getItems() {
    return items;
  }
}
