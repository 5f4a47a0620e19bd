/*
 * Request type that turns response text into a PageResult. The constructor passes 77, the callback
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
 * PageResult解析类，负责将返回的JSON文本转换为分页数据结构对象
 */
public class PageResultParser extends BaseRequest<PageResult>{

    public PageResultParser(JsonCallback callback){
        super(77,callback,true);
    }

    @Override
    public PageResult parse(@NonNull String responseText) {
        PageResult result = new PageResult();
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            result.readFrom(jsonObject);

        }catch (JSONException e){
            StringTable.getInstance().logException(e,"");
        }
        return result;
    }
}
