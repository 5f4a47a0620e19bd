/*
 * Model of one page of Timing entries together with a visibility flag, a page index, a page size
 * and a title, all read from a JSON object. Each key is read on its own. Absent or null keys are
 * skipped, and read errors are logged, so the affected field keeps its default. setParsed(true)
 * always runs last.
 */
package app.net.model;

import app.model.Timing;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.BaseModel;
import app.network.StringTable;

public class PageResponse extends BaseModel {

    public boolean visible;
    public int pageIndex;
    public int pageSize;
    public String title;
    public List<Timing> pages;

    public List<Timing> getPages() {
        return pages;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void parseJson(@NonNull JSONObject jsonObject) {

        String key = StringTable.get(98);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                visible = jsonObject.getBoolean(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        // The page index and size use key indexes 75 and 76, the same keys SizedPayload writes as
        // page and pageSize. Both have no getter and are read as public fields.
        key = StringTable.get(75);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                pageIndex = jsonObject.getInt(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        key = StringTable.get(76);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                pageSize = jsonObject.getInt(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        // The title comes from key index 26, which ArticleListResponse also reads as its title.
        key = StringTable.get(26);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                title = jsonObject.getString(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        key = StringTable.get(292);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {

            try {
                JSONArray pages = jsonObject.getJSONArray(key);
                // pages is created before the loop. A non-object element therefore throws partway
                // and leaves the entries read so far, while a missing key leaves pages null.
                this.pages = new ArrayList<>();
                for (int i = 0; i < pages.length(); i++) {
                    Timing page = new Timing();
                    page.readFromJson(pages.getJSONObject(i));
                    this.pages.add(page);
                }
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }
        // Reached whether or not any key was present.
        setParsed(true);
    }
}
