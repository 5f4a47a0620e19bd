package app.text;

import android.content.Context;

public class TextProviderFactory {
    private static final TextProviderFactory instance = new TextProviderFactory();

    public static TextProviderFactory getInstance() {
        return instance;
    }

    /** The asset named assetName holds the table; it is not decoded here (see TextProvider). */
    public TextProvider create(Context ctx, String assetName) {
        return new TextProvider();
    }
}
