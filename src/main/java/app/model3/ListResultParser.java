/*
 * Request type that turns response text into a ListResult. The constructor passes 87, the callback
 * and true to BaseRequest, and parse always returns a result object, never null.
 */
package app.model3;

import androidx.annotation.NonNull;

import app.http.BaseRequest;
import app.http.JsonCallback;
import app.network.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListResult解析类，负责将返回的JSON文本转换为列表数据结构对象
 */
public class ListResultParser extends BaseRequest<ListResult> {

    public ListResultParser(JsonCallback callback){
        super(87,callback,true);
    }

    @Override
    public ListResult parse(@NonNull String responseText) {
        ListResult result = new ListResult();
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            result.readFrom(jsonObject);

        }catch (JSONException e){
            StringTable.getInstance().logException(e,"");
        }
        return result;
    }
}
