package app.history;

import java.util.List;

import app.network.JsonFields;

import app.model.Profile2;

import app.model.MediaItem;

import app.model.FileEntry;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class BrowseHistoryResponse extends BaseModel {
    public String host;
    public boolean hasMore;
    public List<FileEntry> comicBrowseHistory;
    public List<Profile2> galleryBrowseHistory;
    public List<MediaItem> records;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        host = JsonFields.string(json, 933, host);
        hasMore = JsonFields.flag(json, 944, hasMore);
        comicBrowseHistory = JsonFields.list(json, 959, comicBrowseHistory, o -> { FileEntry v = new FileEntry(); v.readFromJson(o); return v; });
        galleryBrowseHistory = JsonFields.list(json, 960, galleryBrowseHistory, o -> { Profile2 v = new Profile2(); v.readFromJson(o); return v; });
        records = JsonFields.list(json, 961, records, o -> { MediaItem v = new MediaItem(); v.fromJson(o); return v; });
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

    public boolean isHasMore() {
        return hasMore;
    }

    public List<FileEntry> getComicBrowseHistory() {
        return comicBrowseHistory;
    }

    public List<Profile2> getGalleryBrowseHistory() {
        return galleryBrowseHistory;
    }

    public List<MediaItem> getRecords() {
        return records;
    }
}
