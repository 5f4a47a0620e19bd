package app.text;

import java.util.HashMap;

/**
 * A numbered string table read from an encoded asset. This build does not decode the asset, so
 * the table stays empty, every lookup answers "" and the provider reports itself not ready.
 */
public class TextProvider {
    private final HashMap<Integer, String> strings = new HashMap<>();

    public boolean isReady() {
        return !strings.isEmpty();
    }

    public String getString(int id) {
        String s = strings.get(id);
        return s == null ? "" : s;
    }
}
