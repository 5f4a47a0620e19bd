package res;

import com.galsanex.poptoon.R;

public final class DrawRes {
    public static final int templateSourceFirst = R.drawable.drawline_test_template1;
    public static final int templateSourceSecond = R.drawable.drawline_test_template2;
    public static final int templateSourceThird = R.drawable.drawline_test_template3;
    public static final int templateThumbBlank = R.drawable.drawline_template_blank;
    public static final int templateThumbFirst = R.drawable.drawline_test_template1;
    public static final int templateThumbSecond = R.drawable.drawline_test_template2;
    public static final int templateThumbThird = R.drawable.drawline_test_template3;
}
