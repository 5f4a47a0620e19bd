package app.net.model;

import app.network.JsonFields;

import app.model.ContentMetadata;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class UserSignResponse extends BaseModel {
    public String host;
    public String signDate;
    public boolean checkInNeeded;
    public long pointsTotal;
    public ContentMetadata rewardMetadata;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        host = JsonFields.string(json, 933, host);
        signDate = JsonFields.string(json, 974, signDate);
        checkInNeeded = JsonFields.flag(json, 975, checkInNeeded);
        pointsTotal = JsonFields.number(json, 976, pointsTotal);
        rewardMetadata = JsonFields.object(json, 977, rewardMetadata, o -> { ContentMetadata v = new ContentMetadata(); v.fromJson(o); return v; });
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

    public String getSignDate() {
        return signDate;
    }

    public boolean isCheckInNeeded() {
        return checkInNeeded;
    }

    public long getPointsTotal() {
        return pointsTotal;
    }

    public ContentMetadata getRewardMetadata() {
        return rewardMetadata;
    }

    public boolean needCheckIn() {
        return checkInNeeded;
    }

    public long points() {
        return pointsTotal;
    }

    public ContentMetadata metadata() {
        return rewardMetadata;
    }
}
