package app.member;

import java.util.List;

import app.network.JsonFields;

import app.model.RBMemberRecord;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class MemberInfoResponse extends BaseModel {
    public String host;
    public List<RBMemberRecord> records;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        host = JsonFields.string(json, 933, host);
        records = JsonFields.list(json, 961, records, o -> { RBMemberRecord v = new RBMemberRecord(); v.fromJson(o); return v; });
        setParsed(true);
    }

    public void readFromJson(@NonNull JSONObject json) {
        fromJson(json);
    }

    public void parseFrom(@NonNull JSONObject json) {
        fromJson(json);
    }

    public void parseJson(@NonNull JSONObject json) {
        fromJson(json);
    }

    public String getHost() {
        return host;
    }

    public List<RBMemberRecord> getRecords() {
        return records;
    }
}
