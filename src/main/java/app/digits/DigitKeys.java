package app.digits;

import com.galsanex.poptoon.R;

public final class DigitKeys {
    public static final int DIGIT_0 = R.drawable.login_digit_0;
    public static final int DIGIT_1 = R.drawable.login_digit_1;
    public static final int DIGIT_2 = R.drawable.login_digit_2;
    public static final int DIGIT_3 = R.drawable.login_digit_3;
    public static final int DIGIT_4 = R.drawable.login_digit_4;
    public static final int DIGIT_5 = R.drawable.login_digit_5;
    public static final int DIGIT_6 = R.drawable.login_digit_6;
    public static final int DIGIT_7 = R.drawable.login_digit_7;
    public static final int DIGIT_8 = R.drawable.login_digit_8;
    public static final int DIGIT_9 = R.drawable.login_digit_9;
    public static final int NON_DIGIT = R.drawable.login_digit_other;
}
