package resources;

import android.util.SparseArray;

/**
 * The network layer's numbered strings, read from an encoded asset that this build does not
 * decode: the table stays empty, so every lookup answers "" and the table reports itself invalid.
 */
public class StringResources {
    private final SparseArray<String> strings = new SparseArray<>();

    public String getString(int id) {
        String s = strings.get(id);
        return s == null ? "" : s;
    }

    public boolean isValid() {
        return strings.size() > 0;
    }
}
