package app.net.data;

import java.util.List;

import app.network.JsonFields;

import app.model.Geometry;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;
import app.network.BaseModel;

public class FavorListResponse extends BaseModel {
    public String host;
    public List<Item> favorList;
    public List<Item> galleryItems;
    public List<Item> videoItems;
    public boolean hasMore;
    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        host = JsonFields.string(json, 933, host);
        favorList = JsonFields.list(json, 946, favorList, Item::from);
        galleryItems = JsonFields.list(json, 947, galleryItems, Item::from);
        videoItems = JsonFields.list(json, 948, videoItems, Item::from);
        hasMore = JsonFields.flag(json, 944, hasMore);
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

    public List<Item> getFavorList() {
        return favorList;
    }

    public List<Item> getGalleryItems() {
        return galleryItems;
    }

    public List<Item> getVideoItems() {
        return videoItems;
    }

    public static class Item {
        public String favorId;
        public String title;
        public Geometry thumbnail;
        public String totalBrowse;
        public long time;
        public int contentArea;
        public String comicId;
        public int episodesAmount;
        public String galleryId;
        public int picsAmount;
        public String videoId;
        public long expiry;

        public static Item from(@NonNull JSONObject json) {
            Item value = new Item();
            value.fromJson(json);
            return value;
        }

        public void fromJson(@NonNull JSONObject json) {
            favorId = JsonFields.string(json, 949, favorId);
            title = JsonFields.string(json, 932, title);
            thumbnail = JsonFields.object(json, 950, thumbnail, o -> { Geometry v = new Geometry(); v.fromJson(o); return v; });
            totalBrowse = JsonFields.string(json, 951, totalBrowse);
            time = JsonFields.number(json, 952, time);
            contentArea = JsonFields.integer(json, 953, contentArea);
            comicId = JsonFields.string(json, 930, comicId);
            episodesAmount = JsonFields.integer(json, 954, episodesAmount);
            galleryId = JsonFields.string(json, 955, galleryId);
            picsAmount = JsonFields.integer(json, 956, picsAmount);
            videoId = JsonFields.string(json, 957, videoId);
            expiry = JsonFields.number(json, 958, expiry);
        }

        public String getFavorId() {
            return favorId;
        }

        public String getTitle() {
            return title;
        }

        public Geometry getThumbnail() {
            return thumbnail;
        }

        public String getTotalBrowse() {
            return totalBrowse;
        }

        public long getTime() {
            return time;
        }

        public int getContentArea() {
            return contentArea;
        }

        public String getComicId() {
            return comicId;
        }

        public int getEpisodesAmount() {
            return episodesAmount;
        }

        public String getGalleryId() {
            return galleryId;
        }

        public int getPicsAmount() {
            return picsAmount;
        }

        public String getVideoId() {
            return videoId;
        }

        public long getExpiry() {
            return expiry;
        }
    }
}
