/*
 * Fills a response model from a JSON object with a timestamp, a title and a list of Profile
 * entries, each read by Profile.readFromJson. Each key is read on its own. A missing or null value
 * is skipped, and a wrongly typed one is logged, so that field keeps its default. setParsed(true)
 * is called after all three keys in every case.
 */
package app.net.model;

import app.model.Profile;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.BaseModel;
import app.network.StringTable;

public class ArticleListResponse extends BaseModel {

    public long timestamp;
    public String title;
    public List<Profile> articles;

    public void parseJson(@NonNull JSONObject jsonObject) {

        String key = StringTable.get(255);
        // The has and isNull checks skip absent keys and JSON null, but getLong can still throw on
        // a value it cannot convert to a number.
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                timestamp = jsonObject.getLong(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        key = StringTable.get(26);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                title = jsonObject.getString(key);
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }

        key = StringTable.get(286);
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                JSONArray articles = jsonObject.getJSONArray(key);
                // The list is created before the loop, so an element that is not an object throws
                // partway and leaves articles holding only the entries read before it. When the
                // key is absent or null, articles stays null rather than empty.
                this.articles = new ArrayList<>();
                for (int i = 0; i < articles.length(); i++) {
                    JSONObject ord = articles.getJSONObject(i);
                    Profile article = new Profile();
                    article.readFromJson(ord);
                    this.articles.add(article);
                }
            } catch (JSONException e) {
                StringTable.logger().logError(e, "");
            }
        }
        // Called even when no key was found, so being parsed does not mean any field was set.
        setParsed(true);
    }

    public String getTitle() {
        return title;
    }

    public List<Profile> getArticles() {
        return articles;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
