package res;

import com.galsanex.poptoon.R;

public final class StyleIds {
    public static final int pickerTheme = R.style.LoginPickerTheme;
}
