/*
 * Parses a group with a rank, a header, a footer and a list of Playlist entries, then orders those
 * entries by each Playlist's position. The scalar fields follow the optional-key pattern: missing
 * or null keys are skipped, and JSONExceptions are logged while prior values are kept.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class EntryGroup {
    public int rank;
    public String header;
    public String footer;
    public List<Playlist> entries;

    /**
     * Integer.compare avoids the overflow that subtracting two positions could cause. It orders
     * ascending, so positions 3, 1, 2 come out as 1, 2, 3.
     */
    public static int compareByPosition(Playlist first, Playlist second) {
        return Integer.compare(first.getPosition(), second.getPosition());
    }

    public void fromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.get(193)) && !json.isNull(StringTable.get(193))) {
            try {
                rank = json.getInt(StringTable.get(193));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(194)) && !json.isNull(StringTable.get(194))) {
            try {
                header = json.getString(StringTable.get(194));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(26)) && !json.isNull(StringTable.get(26))) {
            try {
                footer = json.getString(StringTable.get(26));
            } catch (JSONException ex) {
                StringTable.logger().d(ex, "");
            }
        }

        if (json.has(StringTable.get(195)) && !json.isNull(StringTable.get(195))) {
            // The existing list is cleared and reused rather than replaced, so a reference a
            // caller already holds from getEntries sees the new contents.
            if (entries == null) {
                entries = new ArrayList<>();
            } else {
                entries.clear();
            }
            try {
                JSONArray playlists = json.getJSONArray(StringTable.get(195));
                for (int i = 0; i < playlists.length(); ++i) {
                    JSONObject playListJson = playlists.getJSONObject(i);
                    Playlist playlist = new Playlist();
                    // Each Playlist is filled through its own readFromJson before being appended,
                    // so entries holds them in array order until the sort below.
                    playlist.readFromJson(playListJson);
                    entries.add(playlist);
                }
            } catch (JSONException ex) {
                // If an element fails mid-array, the playlists parsed before it stay in entries
                // and are still sorted on the next line.
                StringTable.logger().d(ex, "");
            }
            // Collections.sort is stable, so playlists with equal positions keep their array
            // order. The sort runs only when the key is present; otherwise entries keeps its
            // previous list or null.
            Collections.sort(entries, (o1, o2) -> compareByPosition(o1, o2));
        }
    }

    public List<Playlist> getEntries() {
        return entries;
    }

    public int getRank() {
        return rank;
    }
}
