package app.remote;

import java.util.List;

import app.network.JsonFields;

import app.model.Group;

import app.model.Geometry;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class BookResponseData extends BaseModel {
    public String comicId;
    public String episodeId;
    public String title;
    public String host;
    public int unlockCond;
    public List<Geometry> pageSizes;
    public List<Group> maskGroups;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        comicId = JsonFields.string(json, 930, comicId);
        episodeId = JsonFields.string(json, 931, episodeId);
        title = JsonFields.string(json, 932, title);
        host = JsonFields.string(json, 933, host);
        unlockCond = JsonFields.integer(json, 934, unlockCond);
        pageSizes = JsonFields.list(json, 935, pageSizes, o -> { Geometry v = new Geometry(); v.fromJson(o); return v; });
        maskGroups = JsonFields.list(json, 936, maskGroups, o -> { Group v = new Group(); v.fromJson(o); return v; });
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

    public String getComicId() {
        return comicId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getTitle() {
        return title;
    }

    public String getHost() {
        return host;
    }

    public int getUnlockCond() {
        return unlockCond;
    }

    public List<Geometry> getPageSizes() {
        return pageSizes;
    }

    public List<Group> getMaskGroups() {
        return maskGroups;
    }
}
