/*
 * Fills a response model from a JSON object: an optional name string plus a list of GroupedSection
 * and a list of Section2, each built by handing every array element to that element type's
 * fromJson. Each of the three fields is read in its own try block, so a failure is logged and the
 * remaining fields are still read. The name stays null when its key is absent or JSON null.
 */
package net.prilenor;

import app.model.GroupedSection;
import app.model.Section2;
import app.network.BaseModel;
import app.network.StringTable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListResponse extends BaseModel {
    public String getHost() {
        // Returns the same name field that getName returns.
        return name;
    }

    public List<Section2> entries;

    public List<GroupedSection> items;

    public String name;

    public void parseJson(@NonNull JSONObject json) {
        try {
            String nameKey = StringTable.getString(26);
            if (json.has(nameKey) && !json.isNull(nameKey)) {
                this.name = json.getString(StringTable.getString(26));
            }
        } catch (JSONException e) {
            StringTable.getLogger().error(e, "");
        }
        try {
            // The list is created before the key check, so a missing or null key leaves an empty
            // list rather than null; if element 2 of 4 is not an object, the loop stops with the
            // first two elements kept.
            this.items = new ArrayList<>();
            String itemsKey = StringTable.getString(425);
            if (json.has(itemsKey) && !json.isNull(itemsKey)) {
                JSONArray array = json.getJSONArray(itemsKey);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemJson = array.getJSONObject(i);
                    GroupedSection groupedSection = new GroupedSection();
                    groupedSection.fromJson(itemJson);
                    this.items.add(groupedSection);
                }
            }
        } catch (JSONException e) {
            StringTable.getLogger().error(e, "");
        }
        try {
            // Same pattern as the items list, so errors here never undo the items already read.
            this.entries = new ArrayList<>();
            String entriesKey = StringTable.getString(434);
            if (json.has(entriesKey) && !json.isNull(entriesKey)) {
                JSONArray array = json.getJSONArray(entriesKey);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject entryJson = array.getJSONObject(i);
                    Section2 sectionEntry = new Section2();
                    sectionEntry.fromJson(entryJson);
                    this.entries.add(sectionEntry);
                }
            }
        } catch (JSONException e) {
            StringTable.getLogger().error(e, "");
        }
        // Runs even when every block failed, so parsed does not mean all fields were read.
        setParsed(true);
    }

    public List<GroupedSection> getItems() {
        return this.items;
    }

    public String getName() {
        return this.name;
    }

    public List<Section2> getEntries() {
        return this.entries;
    }
}
