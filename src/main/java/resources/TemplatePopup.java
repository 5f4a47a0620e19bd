package resources;

import com.galsanex.poptoon.R;

public final class TemplatePopup {
    public static final int menuRes = R.menu.menu_copy_link;
}
