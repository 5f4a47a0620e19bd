package app.resources;

import com.galsanex.poptoon.R;

public final class Icons {
    public static final int bottomImage = R.drawable.i11_answer_image;
    public static final int firstItemIcon = R.drawable.i11_contact_first;
    public static final int secondItemIcon = R.drawable.i11_contact_second;
}
