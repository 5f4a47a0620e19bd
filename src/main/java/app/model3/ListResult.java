/*
 * Response model for one page of a list: title, a visible flag, page number, page size and a list
 * of PromoEntry items. readFrom fills it from a JSONObject, using key names looked up by id in
 * StringTable. Each field is read only when its key is present and not null, so absent fields keep
 * their previous values, and a type error on one field is logged while the others are still read.
 * readFrom always ends by marking the model parsed, even when every field was missing.
 */
package app.model3;

import app.model.PromoEntry;
import app.network.BaseModel;
import app.network.StringTable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表返回结果 
 */
public class ListResult extends BaseModel {

    public boolean visible;
    public String title;
    public List<PromoEntry> items;
    public int page;
    public int pageSize;

    /**
     * 获得标题 
     */
    public String getHost() {
        // Returns the title, the same value as getTitle.
        return title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 获得项列表
     */
    public List<PromoEntry> getItems() {
        return items;
    }

    /**
     * 返回可见标志 
     */
    public boolean isVisible() {
        return visible;
    }

    public void readFrom(@NonNull JSONObject jsonObject) {
        if(jsonObject.has(StringTable.getString(26)) && !jsonObject.isNull(StringTable.getString(26))){
            try {
                title = jsonObject.getString(StringTable.getString(26));
            }catch (JSONException e){
                StringTable.getInstance().logException(e,"");
            }
        }
        if(jsonObject.has(StringTable.getString(98)) && !jsonObject.isNull(StringTable.getString(98))){
            try {
                visible = jsonObject.getBoolean(StringTable.getString(98));
            }catch (JSONException e){
                StringTable.getInstance().logException(e,"");
            }
        }
        if(jsonObject.has(StringTable.getString(75)) && !jsonObject.isNull(StringTable.getString(75))){
            try {
                page = jsonObject.getInt(StringTable.getString(75));
            }catch (JSONException e){
                StringTable.getInstance().logException(e,"");
            }
        }
        if(jsonObject.has(StringTable.getString(76)) && !jsonObject.isNull(StringTable.getString(76))){
            try {
                pageSize = jsonObject.getInt(StringTable.getString(76));
            }catch (JSONException e){
                StringTable.getInstance().logException(e,"");
            }
        }
        // An existing items list is cleared and refilled rather than replaced, so a reference a
        // caller already holds shows the new contents. If one element fails, the entries read
        // before it stay and the rest are dropped; for example, with three elements where the
        // second is not an object, items holds one entry.
        if(jsonObject.has(StringTable.getString(160)) && !jsonObject.isNull(StringTable.getString(160))) {
            try {
                if (items == null) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                }
                JSONArray jsonArray = jsonObject.getJSONArray(StringTable.getString(160));
                int count = jsonArray.length();
                for(int i=0;i<count;i++){
                    JSONObject jso = jsonArray.getJSONObject(i);
                    PromoEntry model = new PromoEntry();
                    model.readFromJson(jso);
                    items.add(model);
                }
            } catch (JSONException e) {
                StringTable.getInstance().logException(e, "");
            }
        }
        // Marked parsed whatever was found, so this flag only means readFrom ran.
        setParsed(true);
    }
}
