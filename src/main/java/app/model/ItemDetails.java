/*
 * Holds nine item fields parsed from JSON, including a nested Geometry, with getters, setters and
 * value-based equals and hashCode. fromJson, or parseFrom, which only delegates to it, fills
 * fields from the keys present, and the setters let code change fields afterwards. equals and
 * hashCode cover the same nine fields.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class ItemDetails {

    public String name;
    public String description;
    public Geometry detail;
    public int width;
    public int height;
    public boolean enabled;
    public int rank;
    public String tag;
    public int count;

    public ItemDetails() {

    }

    /**
     * Absent or null keys keep current values, so parsing into an instance that was already
     * filled, or changed through setters, merges rather than resets. Key 92, read here into
     * description, is the index TransactionInfo reads into memo. Key 404, read here into count, is
     * the index TransactionInfo reads into rating.
     */
    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(91)) && !json.isNull(StringTable.get(91))) {
            try {
                name = json.getString(StringTable.get(91));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(92)) && !json.isNull(StringTable.get(92))) {
            try {
                description = json.getString(StringTable.get(92));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(88)) && !json.isNull(StringTable.get(88))) {
            try {
                // The nested object goes to Geometry.fromJson, and detail is replaced only once
                // getJSONObject has succeeded. detail stays null on a fresh item when the key is
                // absent, null or not an object.
                JSONObject jsonObject = json.getJSONObject(StringTable.get(88));
                Geometry g = new Geometry();
                g.fromJson(jsonObject);
                detail = g;
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(93)) && !json.isNull(StringTable.get(93))) {
            try {
                width = json.getInt(StringTable.get(93));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(94)) && !json.isNull(StringTable.get(94))) {
            try {
                height = json.getInt(StringTable.get(94));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(95)) && !json.isNull(StringTable.get(95))) {
            try {
                enabled = json.getBoolean(StringTable.get(95));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(96)) && !json.isNull(StringTable.get(96))) {
            try {
                rank = json.getInt(StringTable.get(96));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(97)) && !json.isNull(StringTable.get(97))) {
            try {
                tag = json.getString(StringTable.get(97));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
        if (json.has(StringTable.get(404)) && !json.isNull(StringTable.get(404))) {
            try {
                count = json.getInt(StringTable.get(404));
            } catch (JSONException ex) {
                StringTable.logger().log(ex, "");
            }
        }
    }

    public int getId() {
        return width;
    }

    /**
     * Returns the same flag as getEnabled.
     */
    public boolean isMarked() {
        return enabled;
    }

    public String getName() {

        return name;

    }

    public int getRank() {

        return rank;

    }

    public int getWidth() {

        return width;

    }

    public Geometry getDetail() {

        return detail;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ItemDetails that = (ItemDetails) o;
        // Nine-field value comparison. detail is compared with Objects.equals, which treats two
        // null details as equal and otherwise uses Geometry's equals.
        return width == that.width && height == that.height && enabled == that.enabled && rank == that.rank && Objects.equals(name, that.name) && Objects.equals(description, that.description) && Objects.equals(detail, that.detail) && Objects.equals(tag, that.tag) && count == that.count;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {

        return tag;

    }

    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields as equals. Because setters change hashed fields, calling
        // setWidth on an item already stored in a HashSet leaves it under its old hash, and
        // lookups for it can then miss.
        return Objects.hash(name, description, detail, width, height, enabled, rank, tag, count);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDetail(Geometry detail) {

        this.detail = detail;

    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Has the same effect as fromJson, including the merge of present keys over existing values.
     */
    public void parseFrom(@NonNull JSONObject json) {
        fromJson(json);
    }
}
