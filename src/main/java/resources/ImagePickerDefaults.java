package resources;

import com.galsanex.poptoon.R;

public final class ImagePickerDefaults {
    public static final int dialogTheme = R.style.I11ChooseGenderDialog;
}
