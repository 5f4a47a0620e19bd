package app.model;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

/**
 * A column of a tab list. equals and hashCode both use exactly sortOrder, name and id, so equal
 * instances always hash alike.
 */
public class TabColumn {
    public int sortOrder;
    public String name;
    public String id;

    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(77)) && !json.isNull(StringTable.get(77))) {
            try {
                sortOrder = json.getInt(StringTable.get(77));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(78)) && !json.isNull(StringTable.get(78))) {
            try {
                name = json.getString(StringTable.get(78));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(79)) && !json.isNull(StringTable.get(79))) {
            try {
                id = json.getString(StringTable.get(79));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }
    }

    public String getName() {
        return name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getId() {
        return id;
    }

    /**
     * Uses getClass, so a subclass instance never equals a TabColumn. Objects.equals treats two
     * null names or two null ids as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TabColumn tabColumn = (TabColumn) o;

        if (sortOrder != tabColumn.sortOrder) return false;
        if (!Objects.equals(name, tabColumn.name)) return false;
        return Objects.equals(id, tabColumn.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sortOrder, name, id);
    }
}
