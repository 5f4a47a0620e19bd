package resources;

import com.galsanex.poptoon.R;

public final class StyleIds {
    public static final int image_picker_theme = R.style.I11ImagePickerTheme;
}
