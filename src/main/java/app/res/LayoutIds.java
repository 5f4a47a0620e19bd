package app.res;

public final class LayoutIds {
    public static final int layoutId;

    public static final int menuId;

    static {
        layoutId = 2131427368;

        menuId = 2131427409;
    }
}
