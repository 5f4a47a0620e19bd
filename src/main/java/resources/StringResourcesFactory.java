package resources;

import android.content.Context;

public class StringResourcesFactory {
    private static final StringResourcesFactory INSTANCE = new StringResourcesFactory();

    public static StringResourcesFactory getInstance() {
        return INSTANCE;
    }

    /** The asset named by license is not decoded here: the table comes back empty. */
    public StringResources create(Context context, String license) {
        return new StringResources();
    }
}
