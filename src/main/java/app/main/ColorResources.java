package app.main;

import com.galsanex.poptoon.R;

public final class ColorResources {
    public static final int selectedTextColor = R.color.reader_selected_text;
    public static final int translatedTagColor = R.color.reader_translated_tag;
    public static final int untranslatedTagColor = R.color.reader_untranslated_tag;
}
