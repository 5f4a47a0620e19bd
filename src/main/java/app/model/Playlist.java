/*
 * Holds a position, a count, an optional Geometry header and a list of PlanOffer tracks, converted
 * to and from JSON. readFromJson fills the fields, then sorts the tracks by their order value
 * through compareTracks. toJson writes the fields back, leaving out the header when it is null and
 * the tracks array when it is null or empty. equals and hashCode use all four fields, and toString
 * returns the JSON text.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.StringTable;

public class Playlist {

    /**
     * Orders ascending by getOrder. Integer.compare avoids the overflow that subtracting two ints
     * can cause; for example, Integer.MIN_VALUE minus 1 wraps around to a positive number.
     */
    public static int compareTracks(PlanOffer track1, PlanOffer track2) {
        return Integer.compare(track1.getOrder(), track2.getOrder());
    }

    public int position;

    public int count;

    public Geometry header;

    public List<PlanOffer> tracks;

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public List<PlanOffer> getTracks() {
        return tracks;
    }

    public void readFromJson(@NonNull JSONObject json) {
        if (json.has(StringTable.getString(184)) && !json.isNull(StringTable.getString(184))) {
            try {
                position = json.getInt(StringTable.getString(184));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(191)) && !json.isNull(StringTable.getString(191))) {
            try {
                count = json.getInt(StringTable.getString(191));
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(88)) && !json.isNull(StringTable.getString(88))) {
            try {
                // A new Geometry is built on each read, replacing any earlier header.
                JSONObject grp = json.getJSONObject(StringTable.getString(88));
                Geometry geometry = new Geometry();
                geometry.fromJson(grp);
                header = geometry;
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        if (json.has(StringTable.getString(192)) && !json.isNull(StringTable.getString(192))) {
            // The existing list is reused and cleared, so a reference obtained earlier from
            // getTracks sees the new contents. Without key 192, the old tracks remain as they
            // were.
            if (tracks == null) {
                tracks = new ArrayList<>();
            } else {
                tracks.clear();
            }
            try {
                JSONArray arr = json.getJSONArray(StringTable.getString(192));
                // An element that is not an object throws and ends the loop. The tracks read
                // before it are still sorted below.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    PlanOffer track = new PlanOffer();
                    track.readFromJson(item);
                    tracks.add(track);
                }
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
            // Collections.sort is stable, so tracks with equal order keep their array order. For
            // example, orders 2, 1, 2 for A, B, C become B, A, C.
            Collections.sort(tracks, (a, b) -> compareTracks(a, b));
        }
    }

    @NonNull
    public JSONObject toJson() {
        JSONObject rv = new JSONObject();

        try {
                rv.put(StringTable.getString(184), position);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }

        try {
                rv.put(StringTable.getString(191), count);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        if (header != null) {
            try {
                rv.put(StringTable.getString(88), header.toJson());
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        // An empty list writes no key. Reading that JSON into a new instance therefore leaves
        // tracks null rather than empty.
        if (tracks != null && !tracks.isEmpty()) {
            JSONArray arr = new JSONArray();
            for (PlanOffer track : tracks) {
                // Null entries are skipped, so the written array can be shorter than the list.
                if (track != null) {
                    arr.put(track.toJson());
                }
            }
            try {
                rv.put(StringTable.getString(192), arr);
            } catch (JSONException e) {
                StringTable.getLogger().d(e, "");
            }
        }
        return rv;
    }

    @NonNull
    @Override
    public String toString() {
        return toJson().toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Playlist playlist = (Playlist) o;
        // header is compared with Geometry.equals, and tracks are compared element by element in
        // order through List.equals.
        return position == playlist.position && count == playlist.count && Objects.equals(header, playlist.header) && Objects.equals(tracks, playlist.tracks);
    }

    @Override
    public int hashCode() {
        return Objects.hash(position, count, header, tracks);
    }
}
