package app.order;

import androidx.annotation.NonNull;
import app.model.ContentInfo;
import app.network.BaseModel;
import app.network.JsonFields;
import org.json.JSONObject;

public class CheckResponse extends BaseModel {
    public ContentInfo info;

    public void fromJson(@NonNull JSONObject json) {
        info = JsonFields.object(json, 1006, info, o -> { ContentInfo v = new ContentInfo(); v.readFromJson(o); return v; });
        setParsed(true);
    }

    public ContentInfo getInfo() {
        return info;
    }
}
