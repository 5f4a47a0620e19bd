package app.network;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one field of a response body, named by its string number. A missing, null or mistyped
 * value is logged and the fallback (the field's current value) comes back.
 */
public final class JsonFields {
    public interface Parser<T> {
        T parse(@NonNull JSONObject json);
    }

    private JsonFields() {
    }

    private static boolean present(JSONObject json, int key) {
        return json.has(StringTable.get(key)) && !json.isNull(StringTable.get(key));
    }

    public static String string(@NonNull JSONObject json, int key, String fallback) {
        try {
            return present(json, key) ? json.getString(StringTable.get(key)) : fallback;
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
            return fallback;
        }
    }

    public static int integer(@NonNull JSONObject json, int key, int fallback) {
        try {
            return present(json, key) ? json.getInt(StringTable.get(key)) : fallback;
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
            return fallback;
        }
    }

    public static long number(@NonNull JSONObject json, int key, long fallback) {
        try {
            return present(json, key) ? json.getLong(StringTable.get(key)) : fallback;
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
            return fallback;
        }
    }

    public static double decimal(@NonNull JSONObject json, int key, double fallback) {
        try {
            return present(json, key) ? json.getDouble(StringTable.get(key)) : fallback;
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
            return fallback;
        }
    }

    public static boolean flag(@NonNull JSONObject json, int key, boolean fallback) {
        try {
            return present(json, key) ? json.getBoolean(StringTable.get(key)) : fallback;
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
            return fallback;
        }
    }

    public static <T> T object(@NonNull JSONObject json, int key, T fallback, @NonNull Parser<T> parser) {
        try {
            return present(json, key) ? parser.parse(json.getJSONObject(StringTable.get(key))) : fallback;
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
            return fallback;
        }
    }

    public static <T> List<T> list(@NonNull JSONObject json, int key, List<T> fallback, @NonNull Parser<T> parser) {
        try {
            if (!present(json, key)) {
                return fallback;
            }
            JSONArray array = json.getJSONArray(StringTable.get(key));
            List<T> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                items.add(parser.parse(array.getJSONObject(i)));
            }
            return items;
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
            return fallback;
        }
    }

    public static List<Integer> integers(@NonNull JSONObject json, int key, List<Integer> fallback) {
        try {
            if (!present(json, key)) {
                return fallback;
            }
            JSONArray array = json.getJSONArray(StringTable.get(key));
            List<Integer> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                items.add(array.getInt(i));
            }
            return items;
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
            return fallback;
        }
    }

    public static List<String> strings(@NonNull JSONObject json, int key, List<String> fallback) {
        try {
            if (!present(json, key)) {
                return fallback;
            }
            JSONArray array = json.getJSONArray(StringTable.get(key));
            List<String> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                items.add(array.getString(i));
            }
            return items;
        } catch (JSONException e) {
            StringTable.logger().error(e, "");
            return fallback;
        }
    }
}
