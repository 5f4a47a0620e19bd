package app.model;

import androidx.annotation.NonNull;
import app.network.JsonFields;
import org.json.JSONObject;

public class RBMemberRecord {
    public Geometry icon;
    public long cost;
    public long time;

    public static RBMemberRecord from(@NonNull JSONObject json) {
        RBMemberRecord value = new RBMemberRecord();
        value.fromJson(json);
        return value;
    }

    public void fromJson(@NonNull JSONObject json) {
        icon = JsonFields.object(json, 986, icon, o -> { Geometry v = new Geometry(); v.fromJson(o); return v; });
        cost = JsonFields.number(json, 1004, cost);
        time = JsonFields.number(json, 952, time);
    }

    public Geometry getIcon() {
        return icon;
    }

    public long getCost() {
        return cost;
    }

    public long getTime() {
        return time;
    }
}
