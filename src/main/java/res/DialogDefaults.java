package res;

import com.galsanex.poptoon.R;

public final class DialogDefaults {
    public static final int botTranslateSetting = R.layout.reader_translate_setting;
    public static final int layoutPORvBotMenu = R.layout.reader_menu;
    public static final int layoutPORvBotMenuHost = R.layout.reader_menu_host;
}
