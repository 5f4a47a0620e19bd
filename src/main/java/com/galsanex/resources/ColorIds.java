package com.galsanex.resources;

import com.galsanex.poptoon.R;

public final class ColorIds {
    public static final int button_highlight = R.color.button_highlight;
    public static final int text_dark = R.color.text_dark;
}
