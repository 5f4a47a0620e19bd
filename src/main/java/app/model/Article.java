/*
 * Fills a title, subtitle, timestamp, published flag, author, url, category and a list of tags
 * from a JSON object, each value under a key fetched from StringTable by index. A key is read only
 * when it is present and not JSON null, so absent keys leave earlier values in place. A value of
 * the wrong type is logged and skipped without stopping the rest. readFromJson is a second entry
 * point to the same parser.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Article {
    public String title;
    public boolean published;
    public String category;
    public long timestamp;
    public String subtitle;
    public String author;
    public List<String> tags;
    public String url;

    public void fromJson(@NonNull JSONObject json)
    {
        if(json.has(StringTable.getString(60)) && !json.isNull(StringTable.getString(60))) {
            try {
                this.title = json.getString(StringTable.getString(60));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(61)) && !json.isNull(StringTable.getString(61))) {
            try {
                this.subtitle = json.getString(StringTable.getString(61));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // timestamp is read with getLong, and a missing key leaves the previous value, which is 0
        // on a new object.
        if(json.has(StringTable.getString(62)) && !json.isNull(StringTable.getString(62))) {
            try {
                this.timestamp = json.getLong(StringTable.getString(62));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(63)) && !json.isNull(StringTable.getString(63))) {
            try {
                this.published = json.getBoolean(StringTable.getString(63));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(64)) && !json.isNull(StringTable.getString(64))) {
            try {
                this.author = json.getString(StringTable.getString(64));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(65)) && !json.isNull(StringTable.getString(65))) {
            try {
                this.url = json.getString(StringTable.getString(65));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        if(json.has(StringTable.getString(26)) && !json.isNull(StringTable.getString(26))) {
            try {
                this.category = json.getString(StringTable.getString(26));
            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

        // The array is fetched before the list is touched, so a value that is not an array leaves
        // tags unchanged. An existing list is cleared and refilled in place rather than replaced,
        // so a list obtained earlier from getTags sees the new contents.
        if(json.has(StringTable.getString(66)) && !json.isNull(StringTable.getString(66))) {
            try {
                JSONArray array;
                array = json.getJSONArray(StringTable.getString(66));

                if(tags == null)
                    tags = new ArrayList<String>();
                else
                    tags.clear();

                // If reading an element throws, the loop stops and tags keeps the elements added
                // so far: if the third element fails, tags holds only the first two.
                for(var index = 0; index < array.length(); index++){
                    this.tags.add(array.getString(index));

                }

            } catch (JSONException e) {
                StringTable.getLogger().logError(e, "");
            }
        }

    }

    public String getAuthor()
    {
        return this.author;
    }

    public String getCategory()
    {
        return this.category;
    }

    /**
     * Returns the field itself, so changes made through the returned list alter this Article, and
     * the value stays null until a tags array has been read.
     */
    public List<String> getTags()
    {
        return this.tags;
    }


    public void readFromJson(@NonNull JSONObject json) {
        fromJson(json);
    }
}
