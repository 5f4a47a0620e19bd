package res;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int fragmentReadingPage = R.layout.fragment_reading_page;
    public static final int fragmentReadingStream = R.layout.fragment_reading_stream;
    public static final int mangaUnlockDesView = R.layout.manga_unlock_des_view;
}
