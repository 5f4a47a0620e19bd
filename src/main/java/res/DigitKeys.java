package res;

import com.galsanex.poptoon.R;

public final class DigitKeys {
    public static final int arrowAlternate = R.drawable.reader_arrow_alternate;
}
