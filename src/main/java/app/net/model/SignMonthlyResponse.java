package app.net.model;

import java.util.List;

import app.network.JsonFields;

import app.model.ServerConfig;

import app.model.PageRecord;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class SignMonthlyResponse extends BaseModel {
    public String host;
    public String currentDayTime;
    public boolean checkInNeeded;
    public long pointsTotal;
    public int continuousDayCount;
    public List<ServerConfig> monthRewards;
    public List<Integer> userSigns;
    public List<PageRecord> continuousRewards;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        host = JsonFields.string(json, 933, host);
        currentDayTime = JsonFields.string(json, 978, currentDayTime);
        checkInNeeded = JsonFields.flag(json, 975, checkInNeeded);
        pointsTotal = JsonFields.number(json, 976, pointsTotal);
        continuousDayCount = JsonFields.integer(json, 979, continuousDayCount);
        monthRewards = JsonFields.list(json, 980, monthRewards, o -> { ServerConfig v = new ServerConfig(); v.fromJson(o); return v; });
        userSigns = JsonFields.integers(json, 981, userSigns);
        continuousRewards = JsonFields.list(json, 982, continuousRewards, o -> { PageRecord v = new PageRecord(); v.readFromJson(o); return v; });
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

    public String getCurrentDayTime() {
        return currentDayTime;
    }

    public boolean isCheckInNeeded() {
        return checkInNeeded;
    }

    public long getPointsTotal() {
        return pointsTotal;
    }

    public int getContinuousDayCount() {
        return continuousDayCount;
    }

    public List<ServerConfig> getMonthRewards() {
        return monthRewards;
    }

    public List<Integer> getUserSigns() {
        return userSigns;
    }

    public List<PageRecord> getContinuousRewards() {
        return continuousRewards;
    }

    public boolean needCheckIn() {
        return checkInNeeded;
    }

    public long points() {
        return pointsTotal;
    }

    public int continuousDays() {
        return continuousDayCount;
    }

    public List<ServerConfig> monthRewardList() {
        return monthRewards;
    }

    public List<Integer> userSignList() {
        return userSigns;
    }

    public List<PageRecord> continuousRewardList() {
        return continuousRewards;
    }
}
