/*
 * Holds a JSON text and, when parse is called, turns it into a version string and a list of
 * categories, each holding resource entries with priority, key, revision and rectangular bounds.
 * The JSON key names are not literals but are fetched by numeric id from AppInitializer each time
 * parse runs. The constructor only stores the text, so categories stays null until parse succeeds
 * and callers must call parse before getCategories.
 */
package app.cache2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.storage2.AppInitializer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缓存索引 
 */
public class CacheIndex {

    /**
     * 版本号 
     */
    public String version;

    /**
     * 分类列表 
     */
    public List<Category> categories;

    /**
     * JSON数据
     */
    public String rawJson;

    /**
     * 获得分类列表 
     */
    public List<Category> getCategories(){return categories;}

    /**
     * 构造方法 
     */
    public CacheIndex(String json){
        // Only keeps the text; nothing is parsed until parse is called.
        this.rawJson = json;
    }

    /**
     * 解析数据 
     */
    public void parse(int reserved){
        // Null or empty text returns at once, leaving version and categories as they were (null on
        // a new object).
        if(TextUtils.isEmpty(rawJson)){
            return;
        }
        // The same looked-up name key is used both for the root version and for each category
        // name.
        AppInitializer strings = AppInitializer.INSTANCE;
        String nameField = strings.getLocalizedString(30868);
        String categoriesField = strings.getLocalizedString(30869);
        String itemsField = strings.getLocalizedString(30870);
        String priorityField = strings.getLocalizedString(30871);
        String keyField = strings.getLocalizedString(30872);
        String revisionField = strings.getLocalizedString(30873);
        String boundsField = strings.getLocalizedString(30874);
        String leftField = strings.getLocalizedString(30875);
        String topField = strings.getLocalizedString(30876);
        String rightField = strings.getLocalizedString(30877);
        String bottomField = strings.getLocalizedString(30878);

        try {
            // getJSONArray and getJSONObject throw when a key is missing, while optString and
            // optInt fall back to an empty string or 0. Any exception is caught below and printed.
            // For example, if the second item has no bounds object, the loop stops there, version
            // is already set, but categories is not.
            JSONObject root = new JSONObject(rawJson);
            setVersion(root.optString(nameField));
            JSONArray jsonCategories = root.getJSONArray(categoriesField);
            List<Category> categories = new ArrayList<>();
            for(int i=0;i<jsonCategories.length();i++){
                JSONObject jsonCategory = jsonCategories.getJSONObject(i);
                Category category = new Category();
                category.setName(jsonCategory.optString(nameField));
                JSONArray jsonItems = jsonCategory.getJSONArray(itemsField);
                List<ResourceEntry> items = new ArrayList<>();
                for(int j=0;j<jsonItems.length();j++){
                    JSONObject jsonItem = jsonItems.getJSONObject(j);
                    ResourceEntry resourceEntry = new ResourceEntry();
                    resourceEntry.setPriority(jsonItem.optInt(priorityField));
                    resourceEntry.setKey(jsonItem.optString(keyField));
                    resourceEntry.setRevision(jsonItem.optInt(revisionField));
                    JSONObject jsonBounds = jsonItem.getJSONObject(boundsField);
                    ResourceEntry.Bounds bounds = new ResourceEntry.Bounds();
                    bounds.left = jsonBounds.optInt(leftField);
                    bounds.top = jsonBounds.optInt(topField);
                    bounds.right = jsonBounds.optInt(rightField);
                    bounds.bottom = jsonBounds.optInt(bottomField);
                    resourceEntry.setBounds(bounds);
                    items.add(resourceEntry);

                }
                category.setItems(items);
                categories.add(category);
            }
            // Categories are published only after every category and item has been read, so a
            // failure part way never leaves a half-built list.
            setCategories(categories);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
