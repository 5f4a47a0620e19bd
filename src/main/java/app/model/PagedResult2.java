/*
 * Parses one page of a paged response: a page number, a total, a next string and a list of items,
 * each key looked up through StringTable. Items are turned into PagedResult objects, but only when
 * the page number read earlier in the same call is 1.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class PagedResult2 {
    public int page;
    public int total;
    public String next;
    public List<Object> items;

    public void readJson(@NonNull JSONObject obj){
        // page
        String parameter = StringTable.get(196);
        if(obj.has(parameter) && !obj.isNull(parameter)){
            try {
                page = obj.getInt(parameter);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        // total
        parameter = StringTable.get(184);
        if(obj.has(parameter) && !obj.isNull(parameter)){
            try {
                total = obj.getInt(parameter);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        // next
        parameter = StringTable.get(6);
        if(obj.has(parameter) && !obj.isNull(parameter)){
            try {
                next = obj.getString(parameter);
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
        // items
        parameter = StringTable.get(64);
        if(obj.has(parameter) && !obj.isNull(parameter)){
            // A new list replaces any earlier one whenever the key is present. When the key is
            // absent, items keeps whatever it held before.
            items = new ArrayList<>();
            try {
                JSONArray jArray = obj.getJSONArray(parameter);
                int length = jArray.length();
                for (int i = 0; i < length; i++) {

                    // The page check below relies on page having been read above in this same
                    // method. If the page key is absent, page keeps its prior value, which is 0 on
                    // a fresh instance, so items ends up an empty list. getJSONObject still runs
                    // for every element, so a non-object entry throws, ends the loop and leaves
                    // items with the elements added before it.
                    JSONObject toy = jArray.getJSONObject(i);

                    // only page 1 items are parsed
                    if(page == 1){
                        PagedResult result = new PagedResult();
                        result.fromJson(toy);
                        items.add(result);
                    }

                }

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }
    }
    public List<Object> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public String getNext() {
        return next;
    }

}
