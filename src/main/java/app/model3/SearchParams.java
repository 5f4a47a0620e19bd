/*
 * Search parameters that act as a JsonCallback and behave like QueryParams. A JSONObject handed to
 * onJsonObject receives token, page and pageSize, but only when isValid passes. Array callbacks do
 * nothing, and the object never reports cancellation.
 */
package app.model3;

import app.http.JsonCallback;
import app.network.StringTable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索参数
 */
public class SearchParams implements JsonCallback  {
    public String token;

    /**
     * 页码
     */
    public int page;

    /**
     * 分页大小
     */
    public int pageSize = 20;

    @Override
    public void onJsonObject(JSONObject jsonObject) {
        // Because page defaults to 0, a caller that sets only the token gets a logged message and
        // no fields written.
        if(!isValid()){
            StringTable.getInstance().logMessage(StringTable.getString(112));
            return;
        }
        try {
            if(token!=null) {
                jsonObject.put(StringTable.getString(25),token);
            }
            jsonObject.put(StringTable.getString(75),page);
            jsonObject.put(StringTable.getString(76),pageSize);
        }catch (JSONException e){
            StringTable.getInstance().logException(e,"");
        }
    }

    @Override
    public void onJsonArray(JSONArray jsonArray) {

    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    public boolean isValid() {
        // Requires a non-empty token and positive page and pageSize; for example, token "x", page
        // 1 and pageSize 0 give false.
        return !TextUtils.isEmpty(token) && page > 0 && pageSize > 0;
    }
}
