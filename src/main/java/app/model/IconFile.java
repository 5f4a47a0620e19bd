package app.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;


import app.network.StringTable;

/**
 * An image file on the content host: path, checksum, name and size.
 */
public class IconFile {
    public String filePath;
    public String fileMd5;
    public String fileName;
    public int width;
    public int height;

    /** A missing, null or mistyped value is logged and leaves its field as it was. */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(906)) && !json.isNull(StringTable.get(906))) {
            try {
                filePath = json.getString(StringTable.get(906));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(907)) && !json.isNull(StringTable.get(907))) {
            try {
                fileMd5 = json.getString(StringTable.get(907));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(908)) && !json.isNull(StringTable.get(908))) {
            try {
                fileName = json.getString(StringTable.get(908));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(93)) && !json.isNull(StringTable.get(93))) {
            try {
                width = json.getInt(StringTable.get(93));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
        if (json.has(StringTable.get(94)) && !json.isNull(StringTable.get(94))) {
            try {
                height = json.getInt(StringTable.get(94));
            } catch (JSONException e) {
                StringTable.logger().error(e, "");
            }
        }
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

    public String getFilePath() {
        return filePath;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileName() {
        return fileName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
