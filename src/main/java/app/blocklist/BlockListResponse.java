package app.blocklist;

import java.util.List;

import app.network.JsonFields;

import app.model.Geometry;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class BlockListResponse extends BaseModel {
    public String host;
    public boolean hasMore;
    public List<Content> list;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        host = JsonFields.string(json, 933, host);
        hasMore = JsonFields.flag(json, 944, hasMore);
        list = JsonFields.list(json, 993, list, Content::from);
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

    public List<Content> getList() {
        return list;
    }

    public static class Content {
        public long id;
        public String contentId;
        public int contentType;
        public String title;
        public int status;
        public String createTime;
        public Geometry cover;
        public int count;

        public static Content from(@NonNull JSONObject json) {
            Content value = new Content();
            value.fromJson(json);
            return value;
        }

        public void fromJson(@NonNull JSONObject json) {
            id = JsonFields.number(json, 994, id);
            contentId = JsonFields.string(json, 995, contentId);
            contentType = JsonFields.integer(json, 996, contentType);
            title = JsonFields.string(json, 932, title);
            status = JsonFields.integer(json, 997, status);
            createTime = JsonFields.string(json, 998, createTime);
            cover = JsonFields.object(json, 999, cover, o -> { Geometry v = new Geometry(); v.fromJson(o); return v; });
            count = JsonFields.integer(json, 1000, count);
        }

        public long getId() {
            return id;
        }

        public String getContentId() {
            return contentId;
        }

        public int getContentType() {
            return contentType;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Geometry getCover() {
            return cover;
        }

        public int getCount() {
            return count;
        }
    }
}
